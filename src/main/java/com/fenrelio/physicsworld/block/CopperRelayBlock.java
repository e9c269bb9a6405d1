/*
 * Implements a redstone relay whose pulse lives entirely in its block state, so it survives saves
 * with no block entity. A server caller starts a pulse with activate, which powers the block and
 * schedules the first tick; each tick then steps REMAINING down and reschedules itself until it
 * reaches zero. getSignal reads POWERED, so every state change is followed by a neighbour update
 * to make the new signal strength visible.
 */
package com.fenrelio.physicsworld.block;

import com.fenrelio.physicsworld.client.ClientGraphics;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * A relay that, once activated, emits a redstone pulse and switches itself on and off
 * for a number of steps before going idle again.
 */
public final class CopperRelayBlock extends Block {
    /**
     * Runs on the client for display ticks and hands the block's position and state to the client
     * graphics layer; it has no effect on the relay's logic.
     */
    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        ClientGraphics.observe(level, pos, state);
    }

    /**
     * Reuses the vanilla powered property, so the state key is shared with other redstone blocks.
     */
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;
    /** 1..4 seconds. */
    public static final IntegerProperty DURATION =
        IntegerProperty.create("duration", 1, 4);
    /** Steps left in the current pulse; 0 = idle. */
    public static final IntegerProperty REMAINING =
        IntegerProperty.create("remaining", 0, 7);

    public CopperRelayBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // New relays start idle: unpowered, with no steps pending.
        registerDefaultState(stateDefinition.any().setValue(POWERED, false)
            .setValue(DURATION, 1).setValue(REMAINING, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(POWERED, DURATION, REMAINING);
    }

    @Override
    protected boolean isSignalSource(BlockState state) { return true; }

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // Full strength 15 in every direction while powered, otherwise nothing.
        return state.getValue(POWERED) ? 15 : 0;
    }

    /** Starts a pulse. Returns false if a pulse is already running. */
    public boolean activate(ServerLevel level, BlockPos pos,
                            int durationTicks, boolean latch) {
        BlockState state = level.getBlockState(pos);
        // A running pulse is detected by either flag, so a relay that is off between steps
        // (POWERED false, REMAINING above 0) still refuses a new activation.
        if (!state.is(this) || state.getValue(POWERED) || state.getValue(REMAINING) > 0) return false;
        // durationTicks / 20 must land in DURATION's 1..4 range, so only 20 to 99 ticks are
        // accepted; 30 ticks stores 1, and setValue rejects values outside the range with an
        // exception.
        level.setBlockAndUpdate(pos, state.setValue(POWERED, true)
            .setValue(DURATION, durationTicks / 20)
            .setValue(REMAINING, latch ? 7 : 1));
        // Pushes the new signal to adjacent blocks at once instead of waiting for the scheduled
        // tick.
        level.updateNeighborsAt(pos, this);
        // The first step uses the exact tick count, while later steps use DURATION * 20; for 30
        // ticks that gives 30 first, then 20 each time.
        level.scheduleTick(pos, this, durationTicks);
        return true;
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos,
                        RandomSource random) {
        int remaining = state.getValue(REMAINING);
        if (remaining == 0) return; // idle, nothing to do
        // Latched trace from 7: power goes off, on, off, on, off, on and then off at zero, giving
        // four on-phases in all; an unlatched relay goes from 1 to 0 and simply switches off.
        remaining--;
        // Toggles power on each step until the count runs out, then stays off.
        level.setBlockAndUpdate(pos, state
            .setValue(POWERED, remaining > 0 && !state.getValue(POWERED))
            .setValue(REMAINING, remaining));
        level.updateNeighborsAt(pos, this);
        // Rescheduling stops at zero, which ends the pulse and lets activate run again.
        if (remaining > 0) level.scheduleTick(pos, this, state.getValue(DURATION) * 20);
    }

    @Override
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level,
                                               BlockPos pos, boolean movedByPiston) {
        // Only a powered relay was feeding a signal, so only then do neighbours need to drop it.
        if (state.getValue(POWERED)) level.updateNeighborsAt(pos, this);
    }
}
