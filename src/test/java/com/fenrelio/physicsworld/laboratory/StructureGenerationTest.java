/*
 * Generates structures in one chunk far west of the origin in each dimension and checks which
 * structures start there. For the overworld laboratory it also checks the piece count, the floor
 * height and the placed entrance stairs. It checks the stair placement of a single south module
 * built by hand, that the start is found at its centre, and that the laboratory detector points a
 * nearby player to it. generate and names feed the assertions with the chunk's structure starts
 * and their sorted registry paths.
 */
package com.fenrelio.physicsworld.laboratory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrelio.physicsworld.TestGame;
import com.fenrelio.physicsworld.anomaly.Anomalies;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

import org.junit.jupiter.api.Test;

class StructureGenerationTest {
    /**
     * Block x -10000 shifted right by 4 gives chunk x -625, the chunk that holds that block
     * column.
     */
    private static final ChunkPos CHUNK = new ChunkPos(-10_000 >> 4, 0);

    private static Map<Structure, StructureStart> generate(ServerLevel level, ChunkPos chunk) {
        level.generateStructures(chunk);
        // getAllStarts reads the starts stored on the chunk, which generateStructures has just
        // filled.
        return level.getChunkSource().getChunk(chunk.x(), chunk.z()).getAllStarts();
    }

    private static Set<String> names(Map<Structure, StructureStart> starts) {
        TreeSet<String> names = new TreeSet<>();
        // Only the path part of each registry key is kept; the TreeSet sorts the names and drops
        // repeats.
        starts.keySet().forEach(s -> names.add(BuiltInRegistries.STRUCTURE.getKey(s).getPath()));
        return names;
    }

    @Test
    void generatesLaboratoriesAndAnomaliesOnTheFlatWorldOfEachDimension() {
        MinecraftServer server = TestGame.server();
        ServerLevel overworld = server.overworld();
        Map<Structure, StructureStart> starts = generate(overworld, CHUNK);
        assertEquals(Set.of("overworld_laboratory", "deep_laboratory", "gravity_anomaly", "magnetic_anomaly", "thermal_anomaly", "electric_anomaly"),
                names(starts), "overworld structures");
        Structure labType = BuiltInRegistries.STRUCTURE.getValue(Identifier.fromNamespaceAndPath("physicsworld", "overworld_laboratory"));
        StructureStart lab = starts.get(labType);
        assertEquals(5, lab.getPieces().size(), "one piece per planned room");
        BoundingBox box = lab.getBoundingBox();
        assertEquals(63, box.maxY(), "floor on the surface");

        // The entrance stairs descend three steps, split over chunks as post-processing goes chunk by chunk.
        Block stairs = BuiltInRegistries.BLOCK.getValue(Identifier.withDefaultNamespace("waxed_cut_copper_stairs"));
        int[] steps = new int[3];
        for (int x = box.minX(); x <= box.maxX(); x++) for (int y = 61; y <= 63; y++) for (int z = box.minZ(); z <= box.maxZ(); z++) {
            // Index 63 - y maps the floor level to 0 and the two levels below it to 1 and 2.
            if (overworld.getBlockState(new BlockPos(x, y, z)).getBlock() == stairs) steps[63 - y]++;
        }
        assertEquals("[3, 3, 3]", Arrays.toString(steps), "entrance stairs per level");
        // A module open only below on its south side gets its stairs there, inside its box and climbing north.
        BlockPos module = new BlockPos(-10_000, 100, 64);
        Laboratories.LabPiece south = new Laboratories.LabPiece(overworld.getStructureTemplateManager(), module,
                Laboratories.Variant.OVERWORLD, "modules/overworld/core/active", LabArchitecture.SOUTH, 0, Rotation.NONE);
        south.buildEntrance(overworld, south.getBoundingBox());
        for (int distance = 1; distance <= 3; distance++) {
            // The offset (4, 1 - d, 8 + d) goes one block down and one further south per step: (4,
            // 0, 9), (4, -1, 10), (4, -2, 11) from the module position.
            BlockState step = overworld.getBlockState(module.offset(4, 1 - distance, 8 + distance));
            assertSame(stairs, step.getBlock(), "south stair " + distance);
            assertEquals(Direction.NORTH, step.getValue(StairBlock.FACING), "south stair faces the doorway");
        }
        BlockPos inside = box.getCenter();
        // Looking up the structure at the box centre must return this same start object.
        assertSame(lab, overworld.structureManager().getStructureAt(inside, labType), "start kept in its chunk");

        ServerPlayer player = TestGame.login();
        // The player stands 20 blocks east of the laboratory centre, at the same height and z.
        player.setPos(inside.getX() + 20, inside.getY(), inside.getZ());
        var reading = Anomalies.scanLaboratory(player).orElseThrow(() -> new AssertionError("detector finds the laboratory"));
        assertEquals(6, reading.direction(), "laboratory lies to the west");

        assertEquals(Set.of("nether_laboratory"), names(generate(server.getLevel(Level.NETHER), CHUNK)), "nether structures");
        assertEquals(Set.of("end_laboratory"), names(generate(server.getLevel(Level.END), CHUNK)), "end structures");
        // Chunk (1, 1) covers blocks 16 to 31 on both axes, near the origin, where the End gets no
        // laboratory.
        assertTrue(generate(server.getLevel(Level.END), new ChunkPos(1, 1)).isEmpty(), "no end laboratory near the world origin");
    }
}
