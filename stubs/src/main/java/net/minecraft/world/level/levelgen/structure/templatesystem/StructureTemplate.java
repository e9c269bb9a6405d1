// Stand-in for Minecraft's StructureTemplate: a block scene's size and rotated box; no scenes are written, so each is empty and places nothing.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public class StructureTemplate {
    private final Vec3i size = new Vec3i(0, 0, 0);

    public Vec3i getSize() {
        return size;
    }

    public BoundingBox getBoundingBox(StructurePlaceSettings settings, BlockPos position) {
        BlockPos far = new BlockPos(size.getX() - 1, size.getY() - 1, size.getZ() - 1).rotate(settings.getRotation());
        return BoundingBox.fromCorners(position, position.offset(far));
    }

    public boolean placeInWorld(ServerLevelAccessor level, BlockPos position, BlockPos pivot, StructurePlaceSettings settings, RandomSource random, int flags) {
        return false;
    }
}
