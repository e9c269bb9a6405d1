/*
 * Worldgen structure that places a single anomaly template for one Kind. type maps the kind to its
 * registered structure type. findGenerationPoint picks a point 6 blocks into the chunk and checks
 * its height and a 3x3 footprint. It then returns a stub with one LabPiece built from the
 * "anomalies/<kind>" template, with the Overworld variant and no rotation.
 */
package com.fenrelio.physicsworld.anomaly;

import com.fenrelio.physicsworld.anomaly.AnomalyBlock.Kind;
import com.fenrelio.physicsworld.laboratory.Laboratories;

import java.util.Locale;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

public final class AnomalyStructure extends Structure {
    private final Kind kind;
    public AnomalyStructure(StructureSettings settings, Kind kind) { super(settings); this.kind = kind; }
    @Override public StructureType<?> type() { return switch (kind) {
        case GRAVITY -> Laboratories.GRAVITY_ANOMALY.get(); case MAGNETIC -> Laboratories.MAGNETIC_ANOMALY.get();
        case THERMAL -> Laboratories.THERMAL_ANOMALY.get(); case ELECTRIC -> Laboratories.ELECTRIC_ANOMALY.get();
    }; }

    @Override protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        // Both coordinates are offset by 6 from the chunk's minimum corner, so the 3x3 footprint
        // stays inside the chunk.
        int x = context.chunkPos().getMinBlockX() + 6, z = context.chunkPos().getMinBlockZ() + 6;
        int y = context.chunkGenerator().getFirstOccupiedHeight(x, z, Heightmap.Types.WORLD_SURFACE_WG,
            context.heightAccessor(), context.randomState());
        // Rejects surfaces at the bottom of the world, or where y + 4 reaches the top, so the
        // template's height fits.
        if (y < context.heightAccessor().getMinY() + 1 || y + 4 >= context.heightAccessor().getMaxY())
            return Optional.empty();
        // All nine columns are tested at the same y, so sloped or uneven ground fails the check.
        for (int dx = 0; dx < 3; dx++) for (int dz = 0; dz < 3; dz++) {
            NoiseColumn col = context.chunkGenerator().getBaseColumn(x + dx, z + dz,
                context.heightAccessor(), context.randomState());
            // Require a solid floor with two free blocks above it across the 3x3 footprint.
            if (!col.getBlock(y).isSolidRender() || !col.getBlock(y + 1).isAir() || !col.getBlock(y + 2).isAir())
                return Optional.empty();
        }
        // The origin sits at the floor block's height at the offset corner, and the single piece
        // is placed from there.
        BlockPos origin = new BlockPos(x, y, z);
        return Optional.of(new GenerationStub(origin, b -> b.addPiece(new Laboratories.LabPiece(
            context.structureTemplateManager(), origin, Laboratories.Variant.OVERWORLD,
            "anomalies/" + kind.name().toLowerCase(Locale.ROOT), 0, Rotation.NONE))));
    }
}
