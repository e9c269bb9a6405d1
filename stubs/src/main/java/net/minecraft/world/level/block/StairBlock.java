// Stand-in for Minecraft's StairBlock: a stair facing a horizontal direction.
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;

public class StairBlock extends Block {
    public static final Property<Direction> FACING = new Property<>("facing", List.of(Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST));

    public StairBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Only FACING is defined; Minecraft's stairs also have HALF, SHAPE and WATERLOGGED.
        builder.add(FACING);
    }
}
