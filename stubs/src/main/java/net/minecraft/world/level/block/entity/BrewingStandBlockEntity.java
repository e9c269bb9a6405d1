// Stand-in for Minecraft's BrewingStandBlockEntity: a brewing stand's bottle, ingredient and fuel slots.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BrewingStandBlockEntity extends BlockEntity {
    public BrewingStandBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state, 5);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, BrewingStandBlockEntity stand) {
    }
}
