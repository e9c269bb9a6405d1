// Stand-in for Minecraft's StructurePieceType: a registered kind of piece that can be loaded from its tag.
package net.minecraft.world.level.levelgen.structure.pieces;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public interface StructurePieceType {
    interface StructureTemplateType extends StructurePieceType {
        StructurePiece load(StructureTemplateManager manager, CompoundTag tag);
    }
}
