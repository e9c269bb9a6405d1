// Stand-in for Minecraft's MerchantContainer: two payment slots and the result of the selected offer they pay for.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

public class MerchantContainer extends SimpleContainer {
    private final AbstractVillager merchant;
    private MerchantOffer activeOffer;
    private int selectionHint;

    public MerchantContainer(AbstractVillager merchant) {
        super(3);
        this.merchant = merchant;
    }

    public void setSelectionHint(int index) {
        selectionHint = index;
        updateSellItem();
    }

    public MerchantOffer getActiveOffer() {
        return activeOffer;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        super.setItem(slot, stack);
        if (slot != 2) updateSellItem();
    }

    public void updateSellItem() {
        MerchantOffers offers = merchant.getOffers();
        activeOffer = selectionHint >= 0 && selectionHint < offers.size() ? offers.get(selectionHint) : null;
        super.setItem(2, activeOffer != null && !activeOffer.isOutOfStock() && activeOffer.satisfiedBy(getItem(0), getItem(1))
                ? activeOffer.assemble() : ItemStack.EMPTY);
    }
}
