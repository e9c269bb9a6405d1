// Stand-in for Minecraft's AbstractContainerMenu: a menu's slots, the carried stack and the validity check.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractContainerMenu {
    private final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        return slot;
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public ItemStack getCarried() {
        return carried;
    }

    public abstract boolean stillValid(Player player);

    protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
        return access.level() == null
                || access.level().getBlockState(access.pos()).is(block) && player.distanceToSqr(Vec3.atCenterOf(access.pos())) <= 64;
    }

    /** Host: the player closed this menu; the carried stack goes back to their inventory. */
    public void removed(Player player) {
        // Any part of the carried stack that does not fit in the inventory is not dropped as it is
        // in Minecraft, and the cursor is emptied anyway.
        player.getInventory().add(carried);
        carried = ItemStack.EMPTY;
    }

    public boolean clickMenuButton(Player player, int id) {
        return false;
    }

    /**
     * Only a pickup click with an empty cursor is handled, and it takes the whole stack; Minecraft
     * also places, splits, swaps and quick-moves.
     */
    public void clicked(int index, int button, ContainerInput input, Player player) {
        Slot slot = getSlot(index);
        if (input == ContainerInput.PICKUP && carried.isEmpty() && !slot.getItem().isEmpty() && slot.mayPickup(player)) {
            carried = slot.remove(slot.getItem().getCount());
            slot.onTake(player, carried);
        }
    }
}
