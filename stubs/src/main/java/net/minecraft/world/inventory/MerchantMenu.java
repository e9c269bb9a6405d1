// Stand-in for Minecraft's MerchantMenu: the trading menu a player has open with a merchant: its offers, two payment slots and the result slot.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffers;

public class MerchantMenu extends AbstractContainerMenu {
    private final AbstractVillager trader;

    public MerchantMenu(int containerId, Player player, AbstractVillager trader) {
        super(null, containerId);
        this.trader = trader;
        MerchantContainer tradeContainer = new MerchantContainer(trader);
        addSlot(new Slot(tradeContainer, 0));
        addSlot(new Slot(tradeContainer, 1));
        addSlot(new MerchantResultSlot(player, trader, tradeContainer, 2, 0, 0));
    }

    public MerchantOffers getOffers() {
        return trader.getOffers();
    }

    @Override
    public boolean stillValid(Player player) {
        return trader.isTrading();
    }

    /** Closing the menu ends the trade, so the merchant can trade again, and gives back the payment slots. */
    @Override
    public void removed(Player player) {
        super.removed(player);
        trader.setTradingPlayer(null);
        for (int slot = 0; slot < 2; slot++) player.getInventory().add(getSlot(slot).getItem());
    }
}
