// Stand-in for Minecraft's MerchantResultSlot: the result slot of a merchant container; taking the result pays for the trade.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;

public class MerchantResultSlot extends Slot {
    private final AbstractVillager merchant;
    private final MerchantContainer slots;

    public MerchantResultSlot(Player player, AbstractVillager merchant, MerchantContainer slots, int slot, int x, int y) {
        super(slots, slot);
        this.merchant = merchant;
        this.slots = slots;
    }

    /** Debits the payment through the active offer, tells the merchant of the trade and refreshes the result. */
    @Override
    public void onTake(Player player, ItemStack stack) {
        MerchantOffer offer = slots.getActiveOffer();
        if (offer != null && offer.take(slots.getItem(0), slots.getItem(1))) merchant.notifyTrade(offer);
        slots.updateSellItem();
    }
}
