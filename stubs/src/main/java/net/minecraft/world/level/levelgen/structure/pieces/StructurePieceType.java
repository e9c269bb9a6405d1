// Stand-in for Minecraft's StructurePieceType.
package net.minecraft.world.level.levelgen.structure.pieces;

public interface StructurePieceType {
}
