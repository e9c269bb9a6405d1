// Stand-in for Minecraft's RandomState: the per-world noise state a generator reads; the flat generator needs none.
package net.minecraft.world.level.levelgen;

public final class RandomState {
}
