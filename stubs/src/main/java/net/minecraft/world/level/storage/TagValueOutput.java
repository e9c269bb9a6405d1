// Stand-in for Minecraft's TagValueOutput.
package net.minecraft.world.level.storage;

public class TagValueOutput {
}
