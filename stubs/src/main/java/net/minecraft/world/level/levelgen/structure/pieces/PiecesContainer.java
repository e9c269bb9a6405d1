// Stand-in for Minecraft's PiecesContainer.
package net.minecraft.world.level.levelgen.structure.pieces;

public interface PiecesContainer {
}
