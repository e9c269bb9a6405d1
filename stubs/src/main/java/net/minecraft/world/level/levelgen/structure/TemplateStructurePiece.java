// Stand-in for Minecraft's TemplateStructurePiece: a piece that places a structure template at a position.
package net.minecraft.world.level.levelgen.structure;

import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public abstract class TemplateStructurePiece extends StructurePiece {
    protected final String templateName;
    protected StructureTemplate template;
    protected StructurePlaceSettings placeSettings;
    protected BlockPos templatePosition;

    public TemplateStructurePiece(StructurePieceType type, int genDepth, StructureTemplateManager manager, Identifier location,
                                  String templateName, StructurePlaceSettings settings, BlockPos position) {
        super(type, genDepth, null);
        this.templateName = templateName;
        this.templatePosition = position;
        this.placeSettings = settings;
        this.template = manager.getOrCreate(location);
        this.boundingBox = template.getBoundingBox(settings, position);
    }

    public TemplateStructurePiece(StructurePieceType type, CompoundTag tag, StructureTemplateManager manager,
                                  Function<Identifier, StructurePlaceSettings> settings) {
        super(type, tag);
        templateName = tag.getString("Template").orElseThrow();
        templatePosition = new BlockPos(tag.getInt("TPX").orElse(0), tag.getInt("TPY").orElse(0), tag.getInt("TPZ").orElse(0));
        Identifier location = makeTemplateLocation();
        template = manager.getOrCreate(location);
        placeSettings = settings.apply(location);
    }

    protected abstract Identifier makeTemplateLocation();

    protected abstract void handleDataMarker(String name, BlockPos position, ServerLevelAccessor level, RandomSource random, BoundingBox bounds);

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
        tag.putInt("TPX", templatePosition.getX());
        tag.putInt("TPY", templatePosition.getY());
        tag.putInt("TPZ", templatePosition.getZ());
        tag.putString("Template", templateName);
    }

    @Override
    public void postProcess(WorldGenLevel level, StructureManager manager, ChunkGenerator generator, RandomSource random,
                            BoundingBox chunkBounds, ChunkPos chunk, BlockPos origin) {
        // Only places the template: unlike Minecraft, it neither limits placement to chunkBounds
        // nor finds data markers, so handleDataMarker is never called, and this stub's
        // placeInWorld places nothing.
        template.placeInWorld(level, templatePosition, origin, placeSettings, random, Block.UPDATE_CLIENTS);
    }
}
