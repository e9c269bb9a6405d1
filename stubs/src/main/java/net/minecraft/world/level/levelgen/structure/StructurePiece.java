// Stand-in for Minecraft's StructurePiece: one placed part of a generated structure, saved as its box.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

public abstract class StructurePiece {
    protected BoundingBox boundingBox;

    /**
     * The type and genDepth are ignored here and never saved.
     */
    protected StructurePiece(StructurePieceType type, int genDepth, BoundingBox boundingBox) {
        this.boundingBox = boundingBox;
    }

    protected StructurePiece(StructurePieceType type, CompoundTag tag) {
        int[] b = new int[6];
        for (int i = 0; i < 6; i++) b[i] = tag.getInt("BB" + i).orElse(0);
        boundingBox = new BoundingBox(b[0], b[1], b[2], b[3], b[4], b[5]);
    }

    public BoundingBox getBoundingBox() {
        return boundingBox;
    }

    public final CompoundTag createTag(StructurePieceSerializationContext context) {
        CompoundTag tag = new CompoundTag();
        int[] b = {boundingBox.minX(), boundingBox.minY(), boundingBox.minZ(), boundingBox.maxX(), boundingBox.maxY(), boundingBox.maxZ()};
        // Writes the box as six ints BB0 to BB5 with no piece id or depth, where Minecraft writes
        // an id, an int-array BB and GD.
        for (int i = 0; i < 6; i++) tag.putInt("BB" + i, b[i]);
        addAdditionalSaveData(context, tag);
        return tag;
    }

    protected abstract void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag);

    public abstract void postProcess(WorldGenLevel level, StructureManager manager, ChunkGenerator generator, RandomSource random,
                                     BoundingBox chunkBounds, ChunkPos chunk, BlockPos origin);
}
