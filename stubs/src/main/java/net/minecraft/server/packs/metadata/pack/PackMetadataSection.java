// Stand-in for Minecraft's PackMetadataSection.
package net.minecraft.server.packs.metadata.pack;

public class PackMetadataSection {
}
