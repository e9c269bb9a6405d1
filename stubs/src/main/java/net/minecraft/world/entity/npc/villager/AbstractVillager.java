// Stand-in for Minecraft's AbstractVillager: a merchant whose offers are built on first use and counted per trade (the counts saved with it), and who opens a trading menu.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;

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

    /** Saves each offer's uses; the offers themselves are built again by updateTrades when the merchant is loaded. */
    @Override
    public void saveWithoutId(TagValueOutput output) {
        super.saveWithoutId(output);
        CompoundTag uses = new CompoundTag();
        for (int i = 0; i < getOffers().size(); i++) uses.putInt(Integer.toString(i), getOffers().get(i).getUses());
        output.store("Offers", uses);
    }

    @Override
    public void load(TagValueInput input) {
        super.load(input);
        input.read("Offers").ifPresent(uses -> {
            for (int i = 0; i < getOffers().size(); i++) {
                for (int n = uses.getInt(Integer.toString(i)).orElse(0); n > 0; n--) getOffers().get(i).increaseUses();
            }
        });
    }

    public void openTradingScreen(Player player, Component title, int level) {
        // Title and level are ignored and no offers are sent. The new menu replaces the open one
        // without closing it, unlike Minecraft's openMenu.
        player.containerMenu = new MerchantMenu(player.containerMenu.containerId + 1, player, this);
    }
}
