// Stand-in for Minecraft's MerchantContainer: two payment slots and a result slot that shows the selected offer's result while the payment covers it.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

public class MerchantContainer extends SimpleContainer {
    private final AbstractVillager merchant;
    private int selectionHint;
    private MerchantOffer activeOffer;

    public MerchantContainer(AbstractVillager merchant) {
        super(3);
        this.merchant = merchant;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        super.setItem(slot, stack);
        if (slot != 2) updateSellItem();
    }

    public void setSelectionHint(int index) {
        selectionHint = index;
        updateSellItem();
    }

    public MerchantOffer getActiveOffer() {
        return activeOffer;
    }

    /** Shows the assembled result of the offer at the selection hint while slots 0 and 1 pay it and it is in stock. */
    public void updateSellItem() {
        MerchantOffers offers = merchant.getOffers();
        activeOffer = selectionHint >= 0 && selectionHint < offers.size() ? offers.get(selectionHint) : null;
        boolean paid = activeOffer != null && !activeOffer.isOutOfStock() && activeOffer.satisfiedBy(getItem(0), getItem(1));
        super.setItem(2, paid ? activeOffer.assemble() : ItemStack.EMPTY);
    }
}
