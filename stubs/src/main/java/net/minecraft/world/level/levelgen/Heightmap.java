// Stand-in for Minecraft's Heightmap: the kinds of column height a generator reports.
package net.minecraft.world.level.levelgen;

public final class Heightmap {
    public enum Types {
        WORLD_SURFACE_WG
    }
}
