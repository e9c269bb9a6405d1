/*
 * Defines a block that, once placed on the server, schedules a tick 20 game ticks later. On each
 * tick it calls Anomalies.pulse with its fixed kind, then schedules the next tick, so the pulse
 * repeats while the block stays. On the client, each animation tick hands the block to
 * ClientGraphics.observe.
 */
package com.fenrelio.physicsworld.anomaly;

import com.fenrelio.physicsworld.client.ClientGraphics;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * An anomaly source: it pulses its kind's effect on its own scheduled ticks.
 */
public class AnomalyBlock extends Block {
    /**
     * The effect families a block can be built with; the constructor fixes one per block instance.
     */
    public enum Kind { GRAVITY, MAGNETIC, THERMAL, ELECTRIC }

    public final Kind kind;

    public AnomalyBlock(BlockBehaviour.Properties properties, Kind kind) {
        super(properties);
        this.kind = kind;
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // Only the server schedules. Without this first tick, tick never runs, since nothing else
        // starts it.
        if (!level.isClientSide()) level.scheduleTick(pos, this, 20);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        Anomalies.pulse(level, pos, kind);
        // Scheduling again after each pulse gives a steady 20-tick period, so the pulses land 20,
        // 40, 60 ticks after placement.
        level.scheduleTick(pos, this, 20);
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        ClientGraphics.observe(level, pos, state);
    }
}
