// Stand-in for Minecraft's Slot: one numbered place of a container, seen through a menu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final Container container;
    private final int slot;

    public Slot(Container container, int slot) {
        this.container = container;
        this.slot = slot;
    }

    public ItemStack getItem() {
        return container.getItem(slot);
    }

    public void set(ItemStack stack) {
        container.setItem(slot, stack);
    }

    /**
     * Shrinks the stack in place instead of calling the container's removeItem as Minecraft does,
     * so the container is not told of the change.
     */
    public ItemStack remove(int amount) {
        ItemStack stack = getItem();
        ItemStack taken = stack.copyWithCount(Math.min(amount, stack.getCount()));
        stack.shrink(taken.getCount());
        return taken;
    }

    public boolean mayPickup(Player player) {
        return true;
    }

    public void onTake(Player player, ItemStack stack) {
    }
}
