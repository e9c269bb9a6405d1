// Stand-in for Minecraft's Block: a block type with its state definition, default state, item and block entity.
package net.minecraft.world.level.block;

import java.util.function.BiFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour {
    public static final int UPDATE_CLIENTS = 2;
    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultState;
    BiFunction<BlockPos, BlockState, BlockEntity> blockEntity;

    public Block(Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>();
        createBlockStateDefinition(builder);
        stateDefinition = builder.create(values -> new BlockState(this, values));
        defaultState = stateDefinition.any();
    }

    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.box(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16);
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    }

    protected final void registerDefaultState(BlockState state) {
        defaultState = state;
    }

    public final BlockState defaultBlockState() {
        return defaultState;
    }

    public Item asItem() {
        return BlockItem.BY_BLOCK.getOrDefault(this, Items.AIR);
    }

    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
    }

    /**
     * Minecraft has newBlockEntity only on blocks that implement EntityBlock; here any block gets
     * an entity from the factory Blocks set, or null without one.
     */
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return blockEntity == null ? null : blockEntity.apply(pos, state);
    }
}
