// Stand-in for Minecraft's SmithingMenu: template, base, addition and result slots; no recipes are known, so no result is made.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;

public class SmithingMenu extends AbstractContainerMenu {
    private final ContainerLevelAccess access;

    public SmithingMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(null, containerId);
        this.access = access;
        SimpleContainer slots = new SimpleContainer(4);
        for (int i = 0; i < 4; i++) addSlot(new Slot(slots, i));
    }

    public void createResult() {
    }

    @Override
    public boolean stillValid(Player player) {
        return stillValid(access, player, Blocks.SMITHING_TABLE);
    }
}
