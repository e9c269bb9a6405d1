// Stand-in for Minecraft's StructurePieceSerializationContext: what saving and loading pieces may read.
package net.minecraft.world.level.levelgen.structure.pieces;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public record StructurePieceSerializationContext(StructureTemplateManager templateManager) {
    public static StructurePieceSerializationContext fromLevel(ServerLevel level) {
        return new StructurePieceSerializationContext(level.getStructureTemplateManager());
    }
}
