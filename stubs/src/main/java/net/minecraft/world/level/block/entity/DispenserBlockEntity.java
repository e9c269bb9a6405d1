// Stand-in for Minecraft's DispenserBlockEntity: a dispenser's 9 slots.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class DispenserBlockEntity extends BlockEntity {
    public DispenserBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state, 9);
    }
}
