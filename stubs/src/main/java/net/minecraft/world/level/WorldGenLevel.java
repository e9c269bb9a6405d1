// Stand-in for Minecraft's WorldGenLevel: the level view structure pieces are post-processed in.
package net.minecraft.world.level;

public interface WorldGenLevel extends ServerLevelAccessor {
}
