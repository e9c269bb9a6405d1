/*
 * Runs the fall experiment as play would, with gravity_weight researched. The fall meter is used
 * from the main hand, then the player is moved down block by block over several ticks and set on
 * the ground. After that the server must have recorded the fall experiment.
 */
package com.fenrelio.physicsworld.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrelio.physicsworld.PhysicsWorld;
import com.fenrelio.physicsworld.TestGame;
import com.fenrelio.physicsworld.forge.ResearchStorage;
import com.fenrelio.physicsworld.research.ModAttachments;
import com.fenrelio.physicsworld.research.PlayerResearchData;
import com.fenrelio.physicsworld.research.ResearchProgress;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class FallMeterTest {
    @Test
    void fallMeterUseIsCompletedByARealDescentAndLanding() {
        ServerPlayer player = TestGame.login();
        PlayerResearchData.saveProgress(player, ResearchProgress.fromList(List.of("gravity_weight")));
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(PhysicsWorld.FALL_METER.get()));
        player.setPos(-32000.5, 70, 0.5);
        player.setOnGround(true);
        // Off-hand use must give PASS; only the main-hand use that follows is expected to start
        // the measurement.
        assertEquals(InteractionResult.PASS, PhysicsWorld.FALL_METER.get().use(player.level(), player, InteractionHand.OFF_HAND),
                "off-hand use, which the experiment does not follow");
        PhysicsWorld.FALL_METER.get().use(player.level(), player, InteractionHand.MAIN_HAND);
        // The client reports the fall one block a tick, then the landing.
        player.setOnGround(false);
        for (int y = 69; y >= 67; y--) {
            player.setPos(-32000.5, y, 0.5);
            TestGame.tick(1);
        }
        // The fall covers 70 to 66, four blocks, and ends with on-ground set to true for the last
        // tick.
        player.setPos(-32000.5, 66, 0.5);
        player.setOnGround(true);
        TestGame.tick(1);
        assertTrue(ResearchStorage.get(player, ModAttachments.EXPERIMENTS).contains("fall"), "fall experiment recorded");
        // Removing the player keeps it out of the server that later tests share.
        TestGame.server().getPlayerList().remove(player);
    }
}
