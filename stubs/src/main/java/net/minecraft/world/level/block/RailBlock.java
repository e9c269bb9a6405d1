// Stand-in for Minecraft's RailBlock: a straight rail with its shape.
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.block.state.properties.RailShape;

public class RailBlock extends Block {
    public static final Property<RailShape> SHAPE = new Property<>("shape", List.of(RailShape.values()));

    public RailBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Nothing fits the shape here; Minecraft's rail reshapes to join neighbouring rails.
        builder.add(SHAPE);
    }
}
