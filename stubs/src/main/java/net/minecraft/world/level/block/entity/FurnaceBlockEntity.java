// Stand-in for Minecraft's FurnaceBlockEntity: a furnace's input, fuel and result slots; smelting needs the real game.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class FurnaceBlockEntity extends BlockEntity {
    public FurnaceBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state, 3);
    }

    /** The furnace menu: taking from the result slot tells ItemSmeltedEvent's listeners. */
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return new AbstractContainerMenu(null, containerId) {
            {
                addSlot(new Slot(FurnaceBlockEntity.this, 0));
                addSlot(new Slot(FurnaceBlockEntity.this, 1));
                addSlot(new Slot(FurnaceBlockEntity.this, 2) {
                    @Override
                    public void onTake(Player player, ItemStack stack) {
                        PlayerEvent.ItemSmeltedEvent.BUS.post(new PlayerEvent.ItemSmeltedEvent(player, stack));
                    }
                });
            }

            @Override
            public boolean stillValid(Player player) {
                return true;
            }
        };
    }
}
