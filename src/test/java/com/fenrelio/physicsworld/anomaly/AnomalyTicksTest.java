/*
 * Checks that a gravity anomaly placed under a player pulses on its own schedule. After 22 ticks
 * the player's gravity attribute is 0.55 of its starting value. After 21 more ticks, a stone item
 * dropped at the same spot has had its fall slowed to -0.15 by the next pulse.
 */
package com.fenrelio.physicsworld.anomaly;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrelio.physicsworld.PhysicsWorld;
import com.fenrelio.physicsworld.TestGame;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class AnomalyTicksTest {
    @Test
    void placedGravityAnomalyPulsesOnItsOwnTicks() {
        ServerLevel level = TestGame.server().overworld();
        ServerPlayer player = TestGame.login();
        // Stands the player directly above the anomaly block placed below.
        player.setPos(-31000.5, 65, 0.5);
        double gravity = player.getAttributeValue(Attributes.GRAVITY);
        level.setBlock(new BlockPos(-31001, 64, 0), PhysicsWorld.GRAVITY_ANOMALY.get().defaultBlockState(), 3);
        // 22 ticks covers the first pulse, which is scheduled 20 ticks after placement.
        TestGame.tick(22);
        assertEquals(gravity * .55, player.getAttributeValue(Attributes.GRAVITY), 1e-9, "gravity near the anomaly");

        // A later pulse, from the rescheduled tick, slows an item falling in the field.
        ItemEntity item = new ItemEntity(level, -31000.5, 65, 0.5, new ItemStack(Items.STONE));
        item.setDeltaMovement(0, -1, 0);
        level.addFreshEntity(item);
        // 21 ticks reaches the pulse scheduled 20 ticks after the first one.
        TestGame.tick(21);
        assertEquals(-.15, item.getDeltaMovement().y, 1e-9, "falling item slowed by a later pulse");
        // Removing the item and the player leaves nothing near the anomaly for later tests on the
        // same server.
        item.discard();
        TestGame.server().getPlayerList().remove(player);
    }
}
