// Stand-in for Minecraft's BlockHitResult: a ray hit on a block face, or a miss.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final Direction direction;
    private final BlockPos pos;
    private final boolean miss;

    private BlockHitResult(boolean miss, Direction direction, BlockPos pos) {
        this.miss = miss;
        this.direction = direction;
        this.pos = pos;
    }

    /**
     * The location and the inside flag are dropped here; Minecraft's BlockHitResult keeps and
     * returns both.
     */
    public BlockHitResult(Vec3 location, Direction direction, BlockPos pos, boolean inside) {
        this(false, direction, pos);
    }

    public static BlockHitResult miss(Vec3 location, Direction direction, BlockPos pos) {
        return new BlockHitResult(true, direction, pos);
    }

    public BlockPos getBlockPos() { return pos; }
    public Direction getDirection() { return direction; }

    @Override
    public Type getType() {
        return miss ? Type.MISS : Type.BLOCK;
    }
}
