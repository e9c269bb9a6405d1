/*
 * Checks which discovery advancements the periodic server tick grants. A player far from any
 * structure, with every mechanics node researched and gravity boots carried, gets four
 * discoveries. Teleporting into each of four laboratories, generated on demand at one chunk in
 * each dimension, adds the laboratory discoveries and the overworld, nether and end criteria of
 * all_dimensions. Each 100-tick wait gives the periodic check time to run before the next read.
 */
package com.fenrelio.physicsworld.advancement;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrelio.physicsworld.PhysicsWorld;
import com.fenrelio.physicsworld.TestGame;
import com.fenrelio.physicsworld.forge.ResearchStorage;
import com.fenrelio.physicsworld.research.ModAttachments;
import com.fenrelio.physicsworld.research.ResearchNode;
import com.fenrelio.physicsworld.research.ResearchRegistry;
import com.fenrelio.physicsworld.research.ResearchType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class ScientificDiscoveriesTest {
    /**
     * Returns the criteria the player has completed for one discoveries advancement, or an empty
     * set when there is no progress entry for it.
     */
    private static Set<String> awarded(ServerPlayer player, String id) {
        return player.getAdvancements().awarded.getOrDefault(player.level().getServer().getAdvancements()
                .get(Identifier.fromNamespaceAndPath("physicsworld", "discoveries/" + id)), Set.of());
    }

    /**
     * Keeps the listed order, so the expected lists below must follow it. all_dimensions is
     * checked through its criteria instead.
     */
    private static List<String> discoveries(ServerPlayer player) {
        List<String> ids = new ArrayList<>();
        for (String id : List.of("root", "first_research", "branch_mechanics", "branch_gravity", "first_lab", "deep_lab", "end_equipment")) {
            if (!awarded(player, id).isEmpty()) ids.add(id);
        }
        return ids;
    }

    @Test
    void periodicTickAwardsResearchEquipmentAndLaboratoryVisitsInEachDimension() {
        MinecraftServer server = TestGame.server();
        ServerPlayer player = TestGame.login();
        // Far from the laboratory chunk used below, so no laboratory discovery is granted yet.
        player.setPos(-15_000, 100, 5_000);
        List<String> mechanics = ResearchRegistry.getAll().values().stream()
                .filter(node -> node.getType() == ResearchType.MECHANICS).map(ResearchNode::getId).toList();
        // Marks every mechanics node as researched at once instead of earning them.
        ResearchStorage.set(player, ModAttachments.RESEARCHED_NODES, mechanics);
        // The boots carried in the inventory are what the test expects to grant end_equipment.
        player.getInventory().add(new ItemStack(PhysicsWorld.GRAVITY_BOOTS.get()));
        TestGame.tick(100);
        assertEquals(List.of("root", "first_research", "branch_mechanics", "end_equipment"), discoveries(player),
                "discoveries outside any laboratory with the mechanics branch researched");

        for (String path : List.of("overworld_laboratory", "deep_laboratory", "nether_laboratory", "end_laboratory")) {
            // Picks the dimension by path prefix; the overworld and deep laboratories both go in
            // the overworld.
            ServerLevel level = server.getLevel(path.startsWith("nether") ? Level.NETHER : path.startsWith("end") ? Level.END : Level.OVERWORLD);
            // Block x -16000 shifted right by 4 is chunk x -1000. All four structures are
            // generated at this same chunk.
            ChunkPos chunk = new ChunkPos(-16_000 >> 4, 0);
            level.generateStructures(chunk);
            // Takes the structure start registered under the laboratory's id in that chunk and
            // aims at the centre of its bounding box, which must count as inside.
            BlockPos inside = level.getChunkSource().getChunkNow(chunk.x(), chunk.z()).getAllStarts()
                    .get(BuiltInRegistries.STRUCTURE.getValue(Identifier.fromNamespaceAndPath("physicsworld", path))).getBoundingBox().getCenter();
            // The 0.5 offsets put the player in the middle of the centre block.
            player.teleportTo(level, inside.getX() + .5, inside.getY(), inside.getZ() + .5);
            TestGame.tick(100);
        }
        assertEquals(Set.of("overworld", "nether", "end"), awarded(player, "all_dimensions"), "laboratory visited in each dimension");
        assertEquals(List.of("root", "first_research", "branch_mechanics", "first_lab", "deep_lab", "end_equipment"), discoveries(player),
                "discoveries after visiting the laboratories");
    }
}
