/*
 * Runs the client graphics code against the logged-in world. The first test puts two physics
 * tables in front of the player under the LOW preset and counts the particles added per tick, each
 * within the preset's budget. It checks that the recommendation appears in chat once and is saved
 * to the client config file, then turns the player away and expects the particles to die out. The
 * second test starts a measurement from the settings screen, posts render ticks until it stops,
 * and checks that its report reaches both standard error and the player's chat.
 */
package com.fenrelio.physicsworld.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrelio.physicsworld.PhysicsWorld;
import com.fenrelio.physicsworld.TestGame;
import com.fenrelio.physicsworld.config.PhysicsClientConfig;
import com.fenrelio.physicsworld.graphics.GraphicsPreset;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.event.TickEvent;

import org.junit.jupiter.api.Test;

class ClientGraphicsTest {
    private final Minecraft mc = Minecraft.getInstance();

    @Test
    void observedTablesEmitWithinTheBudgetWhileInViewAndTheRecommendationIsShownOnce() throws IOException {
        ServerLevel level = TestGame.login().level();
        // Resets the config so the recommendation can show again in this run, and saves it so the
        // file check below starts from this state.
        PhysicsClientConfig.select(GraphicsPreset.LOW);
        PhysicsClientConfig.RECOMMENDATION_SHOWN.set(false);
        PhysicsClientConfig.SPEC.save();
        // Two tables ahead of the player would take 4 particles a pass; LOW allows 2.
        level.setBlock(new BlockPos(-60000, 64, 0), PhysicsWorld.PHYSICS_TABLE.get().defaultBlockState(), 3);
        level.setBlock(new BlockPos(-60002, 64, 0), PhysicsWorld.PHYSICS_TABLE.get().defaultBlockState(), 3);
        // The player stands south of the tables, and yaw 180 faces north, toward them.
        mc.player.setPos(-59999.5, 64, 4.5);
        mc.player.setYRot(180);
        int spawned = 0;
        for (int i = 0; i < 40; i++) {
            // Counts the change per tick rather than the total, because particles also expire
            // during the loop; a negative change counts as zero.
            int before = mc.particleEngine.particles.size();
            TestGame.tick(1);
            int added = mc.particleEngine.particles.size() - before;
            assertTrue(added <= GraphicsPreset.LOW.particlesPerTick, added + " particles in one pass");
            spawned += Math.max(0, added);
        }
        // At least two ticks' worth of particles overall shows the tables emitted while in view.
        assertTrue(spawned >= 2 * GraphicsPreset.LOW.particlesPerTick, "tables in view gave " + spawned + " particles");
        // Exactly one matching chat message: not zero, and not one per pass.
        assertEquals(1, mc.player.messages.stream().filter(Component.translatable("physicsworld.graphics.recommendation")::equals).count(), "recommendation not shown once");
        assertTrue(Files.readString(Path.of("config", "physicsworld-client.toml")).contains("recommendationShown = true"), "recommendation not saved");

        // Turned away, the tables stay unseen and their particles die out.
        mc.player.setYRot(0);
        TestGame.tick(30);
        assertEquals(0, mc.particleEngine.particles.size(), "particles behind the player");
    }

    @Test
    void aMeasurementStartedFromTheSettingsReportsToTheLogAndThePlayer() {
        TestGame.login();
        GraphicsSettingsScreen.open(null);
        Button measure = mc.screen.widgets.stream().filter(b -> b.message.equals(Component.translatable("physicsworld.graphics.measure"))).findFirst().orElseThrow();
        mc.screen.mouseClicked(new MouseButtonEvent(measure.x + 1, measure.y + 1, 0), false);
        // Starting a measurement closes the settings screen so the frames render the world.
        assertNull(mc.screen, "the settings stayed open over the world");
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Captures standard error, where the report is expected, and restores it in the finally
        // block.
        System.setErr(new PrintStream(log, true));
        try {
            // A second of warm-up, then frames until the sample is full.
            for (long end = System.nanoTime() + 30_000_000_000L; ClientGraphics.MEASUREMENT.running(); ) {
                assertTrue(System.nanoTime() < end, "the measurement did not finish");
                TickEvent.RenderTickEvent.Post.BUS.post(new TickEvent.RenderTickEvent.Post());
            }
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("Physics World graphics sample: preset="), "no report in the log: " + log);
        // The player's report carries the average frame rate formatted to one decimal in the root
        // locale, so 59.96 becomes 60.0.
        Component report = Component.translatable("physicsworld.graphics.measure_done", String.format(Locale.ROOT, "%.1f", ClientGraphics.MEASUREMENT.result().averageFps()));
        assertTrue(mc.player.messages.contains(report), "no report to the player: " + mc.player.messages);
    }
}
