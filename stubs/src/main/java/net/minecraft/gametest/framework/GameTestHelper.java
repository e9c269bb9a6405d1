// Stand-in for Minecraft's GameTestHelper: runs a game test in a level around an origin, with delays and assertions.
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Test positions are only offset from the origin in this stub, unlike Minecraft's helper, which
 * also rotates them with the test.
 */
public class GameTestHelper {
    private final ServerLevel level;
    private final BlockPos origin;
    public boolean succeeded;

    public GameTestHelper(ServerLevel level, BlockPos origin) {
        this.level = level;
        this.origin = origin;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public BlockPos absolutePos(BlockPos pos) {
        return origin.offset(pos);
    }

    public Vec3 absoluteVec(Vec3 pos) {
        return pos.add(origin.getX(), origin.getY(), origin.getZ());
    }

    public BlockState getBlockState(BlockPos pos) {
        return level.getBlockState(absolutePos(pos));
    }

    public void setBlock(int x, int y, int z, Block block) {
        setBlock(new BlockPos(x, y, z), block);
    }

    public void setBlock(BlockPos pos, Block block) {
        setBlock(pos, block.defaultBlockState());
    }

    public void setBlock(BlockPos pos, BlockState state) {
        level.setBlock(absolutePos(pos), state, 3);
    }

    public <E extends Entity> E spawn(EntityType<E> type, Vec3 pos) {
        E entity = type.create(level, EntitySpawnReason.COMMAND);
        entity.setPos(absoluteVec(pos));
        level.addFreshEntity(entity);
        return entity;
    }

    public <E extends Entity> E spawn(EntityType<E> type, BlockPos pos) {
        return spawn(type, new Vec3(pos.getX() + .5, pos.getY(), pos.getZ() + .5));
    }

    @SuppressWarnings("unchecked")
    public <E extends Entity> List<E> getEntities(EntityType<E> type, BlockPos pos, double radius) {
        Vec3 center = absoluteVec(new Vec3(pos.getX() + .5, pos.getY(), pos.getZ() + .5));
        List<E> out = new ArrayList<>();
        level.getEntities(e -> e.getType() == type ? (E) e : null, new AABB(center, center).inflate(radius),
                e -> e.position().distanceToSqr(center) <= radius * radius, out, Integer.MAX_VALUE);
        return out;
    }

    public void runAfterDelay(long delay, Runnable task) {
        level.schedule(delay, task);
    }

    /**
     * The check is retried every tick with no timeout here, while Minecraft's helper fails the
     * test once its time runs out.
     */
    public void succeedWhen(Runnable check) {
        runAfterDelay(1, () -> {
            try {
                check.run();
                succeed();
            } catch (AssertionError e) {
                succeedWhen(check);
            }
        });
    }

    public void succeed() {
        succeeded = true;
    }

    public void assertTrue(boolean condition, String message) {
        // A plain AssertionError is thrown in this stub; Minecraft throws its own game-test
        // exception type.
        if (!condition) throw new AssertionError(message);
    }

    public void assertFalse(boolean condition, String message) {
        assertTrue(!condition, message);
    }
}
