// Stand-in for Minecraft's BlockState: an immutable block with property values; the host calls block hooks through it.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;

public record BlockState(Block getBlock, Map<Property<?>, Comparable<?>> values) {
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        // A property the state lacks gives null in this stub, where Minecraft throws
        // IllegalArgumentException.
        return (T) values.get(property);
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        Map<Property<?>, Comparable<?>> changed = new HashMap<>(values);
        // replace leaves the map as it was for a property the state lacks, so the same values come
        // back; Minecraft throws instead.
        changed.replace(property, value);
        return new BlockState(getBlock, Map.copyOf(changed));
    }

    public BlockState rotate(Rotation rotation) {
        // Turns every horizontal Direction value itself, where Minecraft hands rotation to the
        // block, whose default keeps the state.
        BlockState state = this;
        for (Property<?> property : values.keySet()) {
            if (values.get(property) instanceof Direction d && d.getStepY() == 0) {
                BlockPos step = new BlockPos(d.getStepX(), 0, d.getStepZ()).rotate(rotation);
                for (Direction r : Direction.values()) {
                    if (r.getStepX() == step.getX() && r.getStepZ() == step.getZ()) state = state.with(property, r);
                }
            }
        }
        return state;
    }

    @SuppressWarnings("unchecked")
    private <T extends Comparable<T>> BlockState with(Property<T> property, Object value) {
        return setValue(property, (T) value);
    }

    public boolean is(Block block) {
        return getBlock == block;
    }

    public boolean isAir() {
        return getBlock == Blocks.AIR;
    }

    public boolean isSolid() {
        return getBlock.properties.solid;
    }

    public boolean isSolidRender() {
        return isSolid();
    }

    public FluidState getFluidState() {
        return new FluidState(getBlock != Blocks.WATER);
    }

    public boolean canSurvive(BlockGetter level, BlockPos pos) {
        return true;
    }

    public int getLightEmission() {
        return getBlock.properties.lightLevel.applyAsInt(this);
    }

    public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        getBlock.onPlace(this, level, pos, oldState, movedByPiston);
    }

    public void affectNeighborsAfterRemoval(ServerLevel level, BlockPos pos, boolean movedByPiston) {
        getBlock.affectNeighborsAfterRemoval(this, level, pos, movedByPiston);
    }

    public void tick(ServerLevel level, BlockPos pos, RandomSource random) {
        getBlock.tick(this, level, pos, random);
    }

    public void neighborChanged(Level level, BlockPos pos, Block source) {
        getBlock.neighborChanged(this, level, pos, source);
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return getBlock.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }

    public int getSignal(BlockGetter level, BlockPos pos, Direction direction) {
        return getBlock.isSignalSource(this) ? getBlock.getSignal(this, level, pos, direction) : 0;
    }
}
