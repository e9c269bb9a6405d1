/*
 * Checks that a placed warning lamp starts off at light 2, is on at light 12 after 12 ticks, and
 * is off again 10 ticks later, following the block's 10-tick toggle.
 */
package com.fenrelio.physicsworld.block;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrelio.physicsworld.PhysicsWorld;
import com.fenrelio.physicsworld.TestGame;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

class WarningLampTest {
    @Test
    void placedLampBlinksOnItsOwnTicks() {
        ServerLevel level = TestGame.server().overworld();
        BlockPos pos = new BlockPos(-30000, 64, 0);
        level.setBlock(pos, PhysicsWorld.WARNING_LAMP.get().defaultBlockState(), 3);
        assertLamp(level, pos, false, 2);
        // 12 ticks passes the first toggle at tick 10; the next 10 ticks reach the second toggle.
        TestGame.tick(12);
        assertLamp(level, pos, true, 12);
        TestGame.tick(10);
        assertLamp(level, pos, false, 2);
    }

    /**
     * Checks both the POWERED value and the light level it produces.
     */
    private static void assertLamp(ServerLevel level, BlockPos pos, boolean powered, int light) {
        BlockState state = level.getBlockState(pos);
        assertEquals(powered, state.getValue(WarningLampBlock.POWERED), "lamp powered");
        assertEquals(light, state.getLightEmission(), "lamp light");
    }
}
