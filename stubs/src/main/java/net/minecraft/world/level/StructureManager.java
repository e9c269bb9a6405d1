// Stand-in for Minecraft's StructureManager: finds the structure start covering a position among the loaded chunks.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class StructureManager {
    private final ServerChunkCache chunks;

    public StructureManager(ServerChunkCache chunks) {
        this.chunks = chunks;
    }

    public StructureStart getStructureAt(BlockPos pos, Structure structure) {
        // Scans the starts of every cached chunk; Minecraft instead follows the structure
        // references held by the position's chunk.
        for (ChunkAccess chunk : chunks.chunks.values()) {
            StructureStart start = chunk.getAllStarts().get(structure);
            if (start != null && start.isValid() && start.getBoundingBox().isInside(pos)) return start;
        }
        return StructureStart.INVALID_START;
    }
}
