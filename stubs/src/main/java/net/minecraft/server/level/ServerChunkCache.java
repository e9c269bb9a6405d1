// Stand-in for Minecraft's ServerChunkCache: the loaded chunks of a level, by position, and its flat generator.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class ServerChunkCache {
    public final Map<ChunkPos, ChunkAccess> chunks = new HashMap<>();
    private final ChunkGenerator generator = new ChunkGenerator();

    public ChunkAccess getChunk(int x, int z) {
        // The chunk is created from its position alone on first request, with none of Minecraft's
        // generation steps or loading from disk.
        return chunks.computeIfAbsent(new ChunkPos(x, z), ChunkAccess::new);
    }

    public ChunkAccess getChunkNow(int x, int z) {
        return chunks.get(new ChunkPos(x, z));
    }

    public int getLoadedChunksCount() {
        return chunks.size();
    }

    public ChunkGenerator getGenerator() {
        return generator;
    }
}
