// Stand-in for Minecraft's MerchantOffer: one or two costs for a result, with a limited number of uses; xp and price changes are not kept.
package net.minecraft.world.item.trading;

import java.util.Optional;
import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    private final ItemCost costA;
    private final Optional<ItemCost> costB;
    private final ItemStack result;
    private int uses;
    private final int maxUses;

    public MerchantOffer(ItemCost costA, Optional<ItemCost> costB, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this.costA = costA;
        this.costB = costB;
        this.result = result;
        this.maxUses = maxUses;
    }

    public ItemStack getCostA() {
        return costA.itemStack();
    }

    public ItemStack getCostB() {
        return costB.map(ItemCost::itemStack).orElse(ItemStack.EMPTY);
    }

    public ItemStack getResult() {
        return result;
    }

    public ItemStack assemble() {
        return result.copy();
    }

    public int getUses() {
        return uses;
    }

    public int getMaxUses() {
        return maxUses;
    }

    public void increaseUses() {
        uses++;
    }

    public boolean isOutOfStock() {
        return uses >= maxUses;
    }

    private static boolean pays(ItemStack stack, ItemStack cost) {
        // Tests only item and count; Minecraft's cost also tests the stack's components against
        // the cost's predicate.
        return cost.isEmpty() || stack.is(cost.getItem()) && stack.getCount() >= cost.getCount();
    }

    public boolean satisfiedBy(ItemStack a, ItemStack b) {
        return pays(a, getCostA()) && pays(b, getCostB());
    }

    public boolean take(ItemStack a, ItemStack b) {
        if (!satisfiedBy(a, b)) return false;
        a.shrink(getCostA().getCount());
        b.shrink(getCostB().getCount());
        return true;
    }
}
