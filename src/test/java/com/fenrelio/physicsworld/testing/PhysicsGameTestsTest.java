package com.fenrelio.physicsworld.testing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrelio.physicsworld.TestGame;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.StreamSupport;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.DynamicTest;
import org.junit.jupiter.api.TestFactory;

/**
 * Runs the mod's own game tests on the stand-in, each in its own area of the overworld, ticking
 * the server until the test succeeds.
 */
class PhysicsGameTestsTest {
    /** Left out: structure templates are scenes and are not written (laboratory_templates). */
    private static final Set<String> LEFT_OUT = Set.of("laboratory_templates");
    private static final int TIMEOUT_TICKS = 2400;

    @TestFactory
    List<DynamicTest> gameTests() {
        MinecraftServer server = TestGame.server();
        // Game tests run on the server, with no client joined to a world.
        Minecraft.getInstance().player = null;
        List<DynamicTest> tests = new ArrayList<>();
        assertEquals(35, StreamSupport.stream(BuiltInRegistries.TEST_FUNCTION.spliterator(), false).count(),
                "game test functions registered");
        int area = 0;
        for (Consumer<GameTestHelper> function : BuiltInRegistries.TEST_FUNCTION) {
            Identifier id = BuiltInRegistries.TEST_FUNCTION.getKey(function);
            if (LEFT_OUT.contains(id.getPath())) continue;
            BlockPos origin = new BlockPos(256 * ++area, 64, 0);
            tests.add(DynamicTest.dynamicTest(id.getPath(), () -> {
                GameTestHelper helper = new GameTestHelper(server.overworld(), origin);
                try {
                    function.accept(helper);
                    for (int tick = 0; !helper.succeeded; tick++) {
                        if (tick == TIMEOUT_TICKS) throw new AssertionError("timed out");
                        TestGame.tick(1);
                    }
                } catch (Throwable failure) {
                    throw new AssertionError("Game test " + id + ": " + failure.getMessage(), failure);
                }
            }));
        }
        return tests;
    }
}
