/*
 * Defines a lamp block whose POWERED state flips every 10 game ticks. Placement on the server
 * schedules the first tick, and each tick writes the toggled state back and schedules the next.
 * WarningLampTest expects light 12 while on and 2 while off.
 */
package com.fenrelio.physicsworld.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * A laboratory warning lamp that blinks on its own scheduled ticks.
 */
public class WarningLampBlock extends Block {
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    public WarningLampBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Lamps start unpowered.
        registerDefaultState(stateDefinition.any().setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(POWERED);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // The state change made in tick also triggers onPlace. The oldState check keeps those
        // toggles from scheduling again, so only a fresh lamp starts the cycle.
        if (!level.isClientSide() && !oldState.is(this)) level.scheduleTick(pos, this, 10);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Flips POWERED and updates neighbours. With the 10-tick rescheduling below, a full blink
        // lasts 20 ticks, on for 10 and off for 10.
        level.setBlockAndUpdate(pos, state.setValue(POWERED, !state.getValue(POWERED)));
        level.scheduleTick(pos, this, 10);
    }
}
