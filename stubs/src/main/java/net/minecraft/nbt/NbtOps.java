// Stand-in for Minecraft's NbtOps.
package net.minecraft.nbt;

import com.mojang.serialization.DynamicOps;


public class NbtOps implements DynamicOps<Tag> {
}
