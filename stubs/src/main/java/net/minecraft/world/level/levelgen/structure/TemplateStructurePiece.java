// Stand-in for Minecraft's TemplateStructurePiece.
package net.minecraft.world.level.levelgen.structure;

public abstract class TemplateStructurePiece extends StructurePiece {
}
