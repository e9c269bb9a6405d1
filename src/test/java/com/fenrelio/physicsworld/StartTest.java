/*
 * Starts the game with the mod and checks that 41 mod items are registered. It also checks that
 * two blocks resolve, by registry name, to the registered instances. It then posts a login event
 * and expects the player to hold exactly one research journal and one field guide.
 */
package com.fenrelio.physicsworld;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.stream.StreamSupport;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void loadsTheModAndGivesJournalAndGuideOnceOnLogin() {
        TestGame.server();
        long items = StreamSupport.stream(BuiltInRegistries.ITEM.spliterator(), false)
                .filter(item -> BuiltInRegistries.ITEM.getKey(item).getNamespace().equals(PhysicsWorld.MODID)).count();
        assertEquals(41, items);
        // assertSame demands the very instance held by the deferred holder, not just an equal
        // block.
        assertSame(PhysicsWorld.WARNING_LAMP.get(), BuiltInRegistries.BLOCK.getValue(Identifier.fromNamespaceAndPath("physicsworld", "warning_lamp")));
        assertSame(PhysicsWorld.GRAVITY_ANOMALY.get(), BuiltInRegistries.BLOCK.getValue(Identifier.fromNamespaceAndPath("physicsworld", "gravity_anomaly")));

        ServerPlayer player = TestGame.login();
        // The login event is posted by hand here. The counts of 1 below require a single copy of
        // each item once it has run.
        PlayerEvent.PlayerLoggedInEvent.BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        assertEquals(1, player.getInventory().countItem(PhysicsWorld.RESEARCH_JOURNAL.get()));
        assertEquals(1, player.getInventory().countItem(PhysicsWorld.FIELD_GUIDE.get()));
    }
}
