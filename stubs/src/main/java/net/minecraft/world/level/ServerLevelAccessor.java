// Stand-in for Minecraft's ServerLevelAccessor: the block writes and tick scheduling that structure placement uses.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public interface ServerLevelAccessor extends BlockGetter {
    boolean setBlock(BlockPos pos, BlockState state, int flags);

    void scheduleTick(BlockPos pos, Block block, int delay);
}
