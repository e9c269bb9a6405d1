// Stand-in for Minecraft's MerchantMenu: the trading menu a player has open with a merchant, over its offers.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffers;

public class MerchantMenu extends AbstractContainerMenu {
    private final AbstractVillager trader;

    public MerchantMenu(int containerId, AbstractVillager trader) {
        super(null, containerId);
        this.trader = trader;
    }

    public MerchantOffers getOffers() {
        return trader.getOffers();
    }

    @Override
    public boolean stillValid(Player player) {
        return trader.isTrading();
    }
}
