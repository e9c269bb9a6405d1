// Stand-in for Minecraft's StructurePiece: one placed part of a generated structure.
package net.minecraft.world.level.levelgen.structure;

public abstract class StructurePiece {
}
