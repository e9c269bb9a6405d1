// Stand-in for Minecraft's ServerLevel: a server dimension with its server, loaded chunks, structures (generated per chunk) and templates.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache();
    private final StructureManager structureManager = new StructureManager(chunkSource);
    private final StructureTemplateManager templateManager = new StructureTemplateManager();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public ChunkAccess getChunk(BlockPos pos) {
        return chunkSource.getChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    /**
     * Host: a chunk's structure step. Each registered structure whose biomes are this dimension's tries to start in
     * the chunk; a valid start is kept there and its pieces are post-processed over each chunk they reach.
     */
    public void generateStructures(ChunkPos pos) {
        // Biomes are matched as a tag string built from the dimension name, and every matching
        // structure is tried in every chunk, where Minecraft spaces starts by structure sets and
        // checks the biome at the start.
        String biomes = "#minecraft:is_" + dimension().identifier().getPath().replace("the_", "");
        for (Structure structure : BuiltInRegistries.STRUCTURE) {
            if (!structure.biomes().equals(biomes)) continue;
            RandomSource random = RandomSource.create(pos.hashCode() * 31L + BuiltInRegistries.STRUCTURE.getKey(structure).hashCode());
            StructureStart start = structure.generate(new Structure.GenerationContext(pos, chunkSource.getGenerator(), this,
                    new RandomState(), random, templateManager));
            if (!start.isValid()) continue;
            chunkSource.getChunk(pos.x(), pos.z()).setStartForStructure(structure, start);
            for (StructurePiece piece : start.getPieces()) {
                BoundingBox box = piece.getBoundingBox();
                for (int x = box.minX() >> 4; x <= box.maxX() >> 4; x++) for (int z = box.minZ() >> 4; z <= box.maxZ() >> 4; z++) {
                    piece.postProcess(this, structureManager, chunkSource.getGenerator(), random,
                            new BoundingBox(x << 4, getMinY(), z << 4, (x << 4) + 15, getMaxY() - 1, (z << 4) + 15), new ChunkPos(x, z), box.getCenter());
                }
            }
        }
    }

    public StructureManager structureManager() {
        return structureManager;
    }

    public StructureTemplateManager getStructureTemplateManager() {
        return templateManager;
    }

    public boolean setChunkForced(int x, int z, boolean forced) {
        // Nothing is forced and true is always returned, where Minecraft adds or removes the chunk
        // from its forced set and returns whether that set changed.
        return true;
    }
}
