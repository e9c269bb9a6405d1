// Stand-in for Minecraft's ChunkAccess: a loaded chunk; it keeps the structure starts placed in it.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class ChunkAccess {
    private final ChunkPos pos;
    private final Map<Structure, StructureStart> starts = new HashMap<>();

    public ChunkAccess(ChunkPos pos) {
        this.pos = pos;
    }

    public ChunkPos getPos() {
        return pos;
    }

    public Map<Structure, StructureStart> getAllStarts() {
        // Gives the live map, which callers can change; Minecraft returns an unmodifiable view.
        return starts;
    }

    public void setStartForStructure(Structure structure, StructureStart start) {
        starts.put(structure, start);
    }

    public void setAllStarts(Map<Structure, StructureStart> all) {
        starts.clear();
        starts.putAll(all);
    }
}
