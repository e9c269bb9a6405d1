// Stand-in for Minecraft's DoorBlock: a door that opens while a neighbour gives it a redstone signal.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class DoorBlock extends Block {
    public static final BooleanProperty OPEN = BlockStateProperties.OPEN;

    public DoorBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(OPEN);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block source) {
        // Only this block changes, where Minecraft's door has two halves and also tracks POWERED.
        level.setBlock(pos, state.setValue(OPEN, level.hasNeighborSignal(pos)), UPDATE_CLIENTS);
    }
}
