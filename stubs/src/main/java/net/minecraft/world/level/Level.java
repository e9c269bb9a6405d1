// Stand-in for Minecraft's Level: blocks, block entities, entities and scheduled ticks in memory, with plain light and raycasts.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = dimension("overworld");
    public static final ResourceKey<Level> NETHER = dimension("the_nether");
    public static final ResourceKey<Level> END = dimension("the_end");
    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();
    private final PriorityQueue<Task> tasks = new PriorityQueue<>(Comparator.comparingLong(Task::due).thenComparingLong(Task::order));
    private final Set<List<Object>> pendingTicks = new HashSet<>();
    private final RandomSource random = RandomSource.create();
    private final DamageSources damageSources = new DamageSources();
    private long gameTime, order;

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.clientSide = clientSide;
    }

    private static ResourceKey<Level> dimension(String name) {
        return ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace(name));
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public long getGameTime() {
        return gameTime;
    }

    public RandomSource getRandom() {
        return random;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.BUILTIN;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    public int getMinY() {
        return -64;
    }

    public int getMaxY() {
        return 320;
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        // Every position in a dimension gets one fresh biome with only a temperature; Minecraft
        // chooses the biome per position from world generation.
        return Holder.direct(new Biome(dimension.equals(NETHER) ? 2 : dimension.equals(END) ? .5f : .8f));
    }

    public boolean hasChunkAt(BlockPos pos) {
        // Every position counts as loaded here; Minecraft answers false for chunks that are not
        // loaded.
        return true;
    }

    public boolean mayInteract(Entity entity, BlockPos pos) {
        return true;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /** The stored blocks within radius of center on each axis, for the client's block animation. */
    public List<BlockPos> blocksNear(BlockPos center, int radius) {
        return blocks.keySet().stream().filter(p -> Math.abs(p.getX() - center.getX()) <= radius
                && Math.abs(p.getY() - center.getY()) <= radius && Math.abs(p.getZ() - center.getZ()) <= radius).toList();
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old.equals(state)) return false;
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
        if (!old.is(state.getBlock())) {
            blockEntities.remove(pos);
            BlockEntity entity = state.getBlock().newBlockEntity(pos, state);
            if (entity != null) {
                entity.setLevel(this);
                blockEntities.put(pos, entity);
            }
            if (this instanceof ServerLevel server) old.affectNeighborsAfterRemoval(server, pos, false);
        }
        state.onPlace(this, pos, old, false);
        if ((flags & 1) != 0) updateNeighborsAt(pos, state.getBlock());
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    public void updateNeighborsAt(BlockPos pos, Block source) {
        for (Direction d : Direction.values()) getBlockState(pos.relative(d)).neighborChanged(this, pos.relative(d), source);
    }

    public boolean hasNeighborSignal(BlockPos pos) {
        for (Direction d : Direction.values()) {
            if (getBlockState(pos.relative(d)).getSignal(this, pos.relative(d), d) > 0) return true;
        }
        return false;
    }

    public int getBrightness(LightLayer layer, BlockPos pos) {
        // Light ignores opacity. Sky light is 15 unless any stored block lies above in the same
        // column, and block light is the strongest emission less Manhattan distance, so emission
        // 14 three blocks off gives 11. Minecraft spreads light around opaque blocks.
        int light = 0;
        if (layer == LightLayer.SKY) {
            if (!dimension.equals(OVERWORLD)) return 0;
            for (BlockPos p : blocks.keySet()) {
                if (p.getX() == pos.getX() && p.getZ() == pos.getZ() && p.getY() > pos.getY()) return 0;
            }
            return 15;
        }
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            BlockPos p = e.getKey();
            int distance = Math.abs(p.getX() - pos.getX()) + Math.abs(p.getY() - pos.getY()) + Math.abs(p.getZ() - pos.getZ());
            light = Math.max(light, e.getValue().getLightEmission() - distance);
        }
        return Math.min(light, 15);
    }

    public BlockHitResult clip(ClipContext context) {
        Vec3 delta = context.to().subtract(context.from());
        // Samples 16 points per block of length and stops at the first solid block, always
        // reporting UP as the face and ignoring the block and fluid modes; Minecraft walks the
        // exact block shapes and reports the face entered.
        int steps = Math.max(1, (int) Math.ceil(delta.length() * 16));
        for (int i = 0; i <= steps; i++) {
            Vec3 at = context.from().add(delta.scale(i / (double) steps));
            BlockPos pos = BlockPos.containing(at.x, at.y, at.z);
            if (getBlockState(pos).isSolid()) return new BlockHitResult(at, Direction.UP, pos, false);
        }
        return BlockHitResult.miss(context.to(), Direction.UP, BlockPos.containing(context.to().x, context.to().y, context.to().z));
    }

    public boolean addFreshEntity(Entity entity) {
        if (EntityJoinLevelEvent.BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entities.put(entity.getUUID(), entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity.getUUID());
    }

    public Entity getEntity(UUID id) {
        Entity entity = entities.get(id);
        return entity == null || entity.isRemoved() ? null : entity;
    }

    public <T extends Entity> void getEntities(EntityTypeTest<Entity, T> test, AABB area, Predicate<? super T> filter, List<? super T> out, int limit) {
        entities.values().removeIf(Entity::isRemoved);
        for (Entity entity : List.copyOf(entities.values())) {
            T t = test.tryCast(entity);
            if (t != null && t.getBoundingBox().intersects(area) && filter.test(t)) {
                out.add(t);
                if (out.size() >= limit) return;
            }
        }
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        getEntities(EntityTypeTest.forClass(type), area, filter, out, Integer.MAX_VALUE);
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area) {
        return getEntitiesOfClass(type, area, e -> true);
    }

    public void scheduleTick(BlockPos pos, Block block, int delay) {
        List<Object> key = List.of(pos, block);
        if (pendingTicks.add(key)) schedule(delay, () -> {
            pendingTicks.remove(key);
            BlockState state = getBlockState(pos);
            if (state.is(block)) state.tick((ServerLevel) this, pos, random);
        });
    }

    public void schedule(long delay, Runnable task) {
        tasks.add(new Task(gameTime + delay, order++, task));
    }

    /**
     * No random block ticks, weather or time of day run here, unlike Minecraft's level tick.
     */
    public void tick() {
        while (!tasks.isEmpty() && tasks.peek().due() <= gameTime) tasks.poll().run().run();
        for (Entity entity : List.copyOf(entities.values())) {
            if (!entity.isRemoved()) entity.tick();
        }
        if (this instanceof ServerLevel server) List.copyOf(blockEntities.values()).forEach(entity -> entity.tick(server));
        gameTime++;
    }

    private record Task(long due, long order, Runnable run) {
    }
}
