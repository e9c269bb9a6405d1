// Stand-in for Minecraft's CompoundTag.
package net.minecraft.nbt;

public final class CompoundTag implements Tag {
}
