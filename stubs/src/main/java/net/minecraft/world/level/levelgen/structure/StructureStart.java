// Stand-in for Minecraft's StructureStart: a structure's placed pieces; valid when it has any.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;

public class StructureStart {
    public static final StructureStart INVALID_START = new StructureStart(null, new ChunkPos(0, 0), 0, new PiecesContainer(List.of()));
    private final Structure structure;
    private final PiecesContainer pieces;

    public StructureStart(Structure structure, ChunkPos chunkPos, int references, PiecesContainer pieces) {
        // chunkPos and references are dropped, unlike Minecraft, which keeps both.
        this.structure = structure;
        this.pieces = pieces;
    }

    public boolean isValid() {
        return !pieces.pieces().isEmpty();
    }

    public List<StructurePiece> getPieces() {
        return pieces.pieces();
    }

    public Structure getStructure() {
        return structure;
    }

    public BoundingBox getBoundingBox() {
        return pieces.pieces().stream().map(StructurePiece::getBoundingBox).reduce(BoundingBox::encapsulate).orElseThrow();
    }
}
