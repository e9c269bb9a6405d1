// Stand-in for Minecraft's Inventory: a player's 36 main slots (0-8 the hotbar), four armour slots and the offhand.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public static final int OFFHAND = 40;
    public int selected;

    public Inventory() {
        super(41);
    }

    public int getFreeSlot() {
        for (int i = 0; i < 36; i++) if (getItem(i).isEmpty()) return i;
        return -1;
    }

    /**
     * Scans only slots 0-35, unlike Minecraft, which first tries the selected hotbar slot and then
     * the offhand.
     */
    public int getSlotWithRemainingSpace(ItemStack stack) {
        for (int i = 0; i < 36; i++) {
            ItemStack s = getItem(i);
            if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack) && s.getCount() < s.getMaxStackSize()) return i;
        }
        return -1;
    }

    public boolean add(ItemStack stack) {
        for (int i; !stack.isEmpty() && (i = getSlotWithRemainingSpace(stack)) >= 0; ) {
            ItemStack s = getItem(i);
            int n = Math.min(stack.getCount(), s.getMaxStackSize() - s.getCount());
            s.grow(n);
            stack.shrink(n);
        }
        int free = getFreeSlot();
        if (!stack.isEmpty() && free >= 0) {
            setItem(free, stack.copy());
            stack.setCount(0);
        }
        return stack.isEmpty();
    }

    public int countItem(Item item) {
        int count = 0;
        for (int i = 0; i < getContainerSize(); i++) if (getItem(i).is(item)) count += getItem(i).getCount();
        return count;
    }

    public void clearContent() {
        for (int i = 0; i < getContainerSize(); i++) setItem(i, ItemStack.EMPTY);
    }

    public void setChanged() {
    }
}
