// Stand-in for Minecraft's PackType.
package net.minecraft.server.packs;

public enum PackType {
}
