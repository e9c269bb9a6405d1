// Stand-in for Minecraft's SmithingMenu: template, base, addition and result slots; the result comes from the smithing_transform recipes the data ships.
package net.minecraft.world.inventory;

import java.util.List;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Blocks;

public class SmithingMenu extends AbstractContainerMenu {
    private final ContainerLevelAccess access;
    private final SimpleContainer slots = new SimpleContainer(4);

    public SmithingMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(null, containerId);
        this.access = access;
        for (int i = 0; i < 3; i++) addSlot(new Slot(slots, i));
        addSlot(new Slot(slots, 3) {
            @Override
            public void onTake(Player player, ItemStack stack) {
                for (int i = 0; i < 3; i++) slots.getItem(i).shrink(1);
                createResult();
            }
        });
    }

    /** The result is the item of the smithing_transform recipe that the template, base and addition match, else empty. */
    public void createResult() {
        slots.setItem(3, access.level() instanceof ServerLevel level ? RecipeManager.assemble(level.getServer().getRecipeManager()
                .find("minecraft:smithing_transform", List.of("template", "base", "addition"),
                        slots.getItem(0), slots.getItem(1), slots.getItem(2))) : ItemStack.EMPTY);
    }

    @Override
    public boolean stillValid(Player player) {
        return stillValid(access, player, Blocks.SMITHING_TABLE);
    }
}
