// Stand-in for Minecraft's AbstractVillager: a merchant whose offers are built on first use and counted per trade, and who opens a trading menu.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public abstract class AbstractVillager extends AgeableMob {
    private MerchantOffers offers;
    private Player tradingPlayer;

    protected AbstractVillager(EntityType<? extends AbstractVillager> type, Level level) {
        super(type, level);
    }

    public MerchantOffers getOffers() {
        if (offers == null) {
            offers = new MerchantOffers();
            if (level() instanceof ServerLevel server) updateTrades(server);
        }
        return offers;
    }

    protected abstract void updateTrades(ServerLevel level);

    protected abstract void rewardTradeXp(MerchantOffer offer);

    public boolean showProgressBar() {
        return true;
    }

    public void notifyTrade(MerchantOffer offer) {
        offer.increaseUses();
        rewardTradeXp(offer);
    }

    public boolean isTrading() {
        return tradingPlayer != null;
    }

    public void setTradingPlayer(Player player) {
        tradingPlayer = player;
    }

    public void openTradingScreen(Player player, Component title, int level) {
        player.containerMenu = new MerchantMenu(player.containerMenu.containerId + 1, this);
    }
}
