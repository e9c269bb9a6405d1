// Stand-in for Minecraft's TagValueInput.
package net.minecraft.world.level.storage;

public class TagValueInput {
}
