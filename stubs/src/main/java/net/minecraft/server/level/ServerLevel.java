// Stand-in for Minecraft's ServerLevel: a server dimension with its server, loaded chunks, structures and templates.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkAccess;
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

    public StructureManager structureManager() {
        return structureManager;
    }

    public StructureTemplateManager getStructureTemplateManager() {
        return templateManager;
    }

    public boolean setChunkForced(int x, int z, boolean forced) {
        return true;
    }
}
