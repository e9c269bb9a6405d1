/*
 * Runs the world effects of anomaly blocks and the player tools that locate and study them. pulse
 * is called with an anomaly block's position; it records the block in a per-level source map and
 * affects nearby entities: magnetic pulls tagged items, gravity slows falling items, and thermal
 * and electric deal throttled damage. tickPlayer reads the same map to switch attribute modifiers
 * on a player within 4 blocks of a source, and scan reads it for direction and strength toward the
 * nearest source, so a source only counts once it has pulsed. scanLaboratory searches loaded
 * chunks for laboratory starts instead, and study gives a reward once per anomaly kind.
 */
package com.fenrelio.physicsworld.anomaly;

import com.fenrelio.physicsworld.PhysicsWorld;
import com.fenrelio.physicsworld.anomaly.AnomalyBlock.Kind;
import com.fenrelio.physicsworld.forge.ResearchStorage;
import com.fenrelio.physicsworld.laboratory.LabStructure;
import com.fenrelio.physicsworld.laboratory.Scientist;
import com.fenrelio.physicsworld.research.ModAttachments;
import com.fenrelio.physicsworld.research.PlayerResearchData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeSet;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class Anomalies {
    private Anomalies() {}
    /**
     * Holds the sources of each level in the order they were first inserted. pulse caps each level
     * at 1024 entries, and entries are removed lazily whenever a reader finds the chunk unloaded
     * or the block gone.
     */
    private static final Map<ServerLevel, LinkedHashMap<BlockPos, AnomalyBlock.Kind>> SOURCES = new WeakHashMap<>();
    public static final TagKey<Item> MAGNETIC_ITEMS =
        TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("physicsworld", "magnetic_anomaly_items"));
    private static final Identifier GRAVITY =
        Identifier.fromNamespaceAndPath("physicsworld", "anomaly_gravity");
    private static final Identifier JUMP =
        Identifier.fromNamespaceAndPath("physicsworld", "anomaly_jump");
    private static final Identifier ELECTRIC =
        Identifier.fromNamespaceAndPath("physicsworld", "anomaly_electric_drag");

    public static void tickPlayer(ServerPlayer player) {
        ServerLevel level = player.level();
        boolean gravity = false;
        boolean electric = false;
        // This is null until pulse has registered a source in this level. Dead, spectator and
        // creative players skip the loop, so the flags stay false and their modifiers are removed
        // below.
        LinkedHashMap<BlockPos, AnomalyBlock.Kind> sources = SOURCES.get(level);
        if (sources != null && player.isAlive() && !player.isSpectator() && !player.isCreative()) {
            var it = sources.entrySet().iterator();
            while (it.hasNext()) {
                var e = it.next();
                BlockPos pos = e.getKey();
                // Drops any entry whose chunk is unloaded or whose block is no longer an anomaly
                // of the recorded kind; the next pulse from that block adds it back.
                if (!level.hasChunkAt(pos) || !(level.getBlockState(pos).getBlock() instanceof AnomalyBlock b)
                    || b.kind != e.getValue()) { it.remove(); continue; }
                // 16 is a squared distance, so the effect reaches 4 blocks from the block centre.
                if (player.position().distanceToSqr(Vec3.atCenterOf(pos)) > 16) continue;
                gravity |= e.getValue() == Kind.GRAVITY;
                electric |= e.getValue() == Kind.ELECTRIC;
            }
        }
        // All three modifiers are updated on every call, so stepping out of range removes them on
        // the next tick. ADD_MULTIPLIED_TOTAL multiplies the total by one plus the amount: gravity
        // becomes 0.55 times its value, jump strength 1.15 times and speed 0.85 times.
        modifier(player, Attributes.GRAVITY, GRAVITY, -0.45, gravity);
        modifier(player, Attributes.JUMP_STRENGTH, JUMP, 0.15, gravity);
        modifier(player, Attributes.MOVEMENT_SPEED, ELECTRIC, -0.15, electric);
    }

    private static void modifier(ServerPlayer player, Holder<Attribute> attribute, Identifier id, double amount, boolean active) {
        AttributeInstance instance = player.getAttribute(attribute);
        if (instance == null) return;
        if (active) {
            // The id check keeps the modifier from being added again on every tick while the
            // player stays in range.
            if (!instance.hasModifier(id))
                instance.addTransientModifier(new AttributeModifier(id, amount, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        } else {
            instance.removeModifier(id);
        }
    }

    /**
     * Uses the same squared radius of 16 that pulse uses. The query box in pulse is a cube, and
     * this check trims its corners to a sphere.
     */
    private static boolean eligible(LivingEntity e, Vec3 center) {
        return e.isAlive() && !e.isSpectator() && !(e instanceof Scientist)
            && !(e instanceof ServerPlayer player && player.isCreative())
            && e.position().distanceToSqr(center) <= 16;
    }

    /**
     * Stores the game time from which each damage kind may hit again, and the last time the entity
     * was exposed, which pruning uses.
     */
    private record Exposure(long thermalNext, long electricNext, long seen) {}
    private static final Map<ServerLevel, LinkedHashMap<UUID, Exposure>> EXPOSURES = new WeakHashMap<>();
    private static final Map<ServerLevel, Long> LAST_PRUNE = new WeakHashMap<>();
    private static void damage(ServerLevel level, LivingEntity e, Kind kind) {
        long now = level.getGameTime();
        LinkedHashMap<UUID, Exposure> records = EXPOSURES.computeIfAbsent(level, l -> new LinkedHashMap<>());
        // Prunes at most once every 20 ticks per level. The default of now minus 20 makes the
        // first call prune at once. Records unseen for more than 200 ticks are dropped.
        if (now - LAST_PRUNE.getOrDefault(level, now - 20) >= 20) {
            records.entrySet().removeIf(entry -> now - entry.getValue().seen() > 200);
            LAST_PRUNE.put(level, now);
        }
        // Caps tracking at 4096 entities per level. An entity that is not tracked yet takes no
        // damage until pruning frees room.
        if (records.size() >= 4096 && !records.containsKey(e.getUUID())) return;
        // Long.MIN_VALUE lets a newly tracked entity be hurt on its first exposure.
        Exposure old = records.getOrDefault(e.getUUID(), new Exposure(Long.MIN_VALUE, Long.MIN_VALUE, now));
        boolean thermal = kind == Kind.THERMAL;
        long next = thermal ? old.thermalNext() : old.electricNext();
        int interval = thermal ? 40 : 80;
        if (now >= next) {
            boolean applied = e.hurtServer(level, thermal ? level.damageSources().onFire() : level.damageSources().magic(), thermal ? 1f : 0.5f);
            // A hit that applies waits the full interval, and one that hurtServer reports as not
            // applied is retried after 20 ticks. For example, a thermal hit applied at tick 100
            // allows the next at 140; if it is not applied, the next try comes at 120.
            long allowed = now + (applied ? interval : 20);
            records.put(e.getUUID(), new Exposure(thermal ? allowed : old.thermalNext(), thermal ? old.electricNext() : allowed, now));
        } else {
            // Off cooldown is not reached yet, so only the seen time is refreshed, which keeps the
            // record from being pruned.
            records.put(e.getUUID(), new Exposure(old.thermalNext(), old.electricNext(), now));
        }
    }

    /**
     * direction runs from 0 to 7 in 45-degree steps clockwise from negative Z, and intensity is 3
     * for close, 2 for mid-range and 1 for far.
     */
    public record Reading(AnomalyBlock.Kind kind, int direction, int intensity) {}
    public record LaboratoryReading(int direction, int intensity) {}

    public static Optional<LaboratoryReading> scanLaboratory(ServerPlayer player) {
        ServerLevel level = player.level();
        // Shifting by 4 gives chunk coordinates. The 9x9 chunks around the player are searched,
        // and getChunkNow returns null for chunks not already loaded, which are skipped.
        int cx = player.blockPosition().getX() >> 4;
        int cz = player.blockPosition().getZ() >> 4;
        BlockPos closest = null;
        // The start value 4096 is 64 blocks squared, so laboratory centres farther than 64 blocks
        // are never chosen.
        double distance = 4096;
        for (int x = cx - 4; x <= cx + 4; x++) for (int z = cz - 4; z <= cz + 4; z++) {
            var chunk = level.getChunkSource().getChunkNow(x, z);
            if (chunk == null) continue;
            for (StructureStart start : chunk.getAllStarts().values()) {
                if (!start.isValid() || !(start.getStructure() instanceof LabStructure)) continue;
                BlockPos pos = start.getBoundingBox().getCenter();
                double d = player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
                if (d < distance) { distance = d; closest = pos; }
            }
        }
        if (closest == null) return Optional.empty();
        // atan2(dx, -dz) gives 0 toward negative Z and grows clockwise. A target due east gives
        // pi/2, which rounds to 2. A target due west gives -pi/2, which rounds to -2, and floorMod
        // turns it into 6.
        double angle = Math.atan2(closest.getX() + 0.5 - player.getX(), -(closest.getZ() + 0.5 - player.getZ()));
        int direction = Math.floorMod((int) Math.round(angle / (Math.PI / 4)), 8);
        // A squared distance under 64 (8 blocks) gives 3, and under 576 (24 blocks) gives 2.
        return Optional.of(new LaboratoryReading(direction, distance < 64 ? 3 : distance < 576 ? 2 : 1));
    }

    public static void pulse(ServerLevel level, BlockPos pos, Kind kind) {
        // Returns early unless the chunk is loaded and the block is an anomaly of the given kind,
        // so a position whose block has changed is not registered.
        if (!level.hasChunkAt(pos) || !(level.getBlockState(pos).getBlock() instanceof AnomalyBlock block)
            || block.kind != kind) return;
        LinkedHashMap<BlockPos, Kind> sources = SOURCES.computeIfAbsent(level, ignored -> new LinkedHashMap<>());
        // immutable() keeps a mutable position passed in from changing the stored key.
        sources.put(pos.immutable(), kind);
        // Re-putting an existing key keeps its original place in the LinkedHashMap, so going over
        // the cap evicts the earliest-registered source, even if that source is still pulsing.
        if (sources.size() > 1024) sources.remove(sources.keySet().iterator().next());
        Vec3 center = new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
        // Inflating the block box by 4 gives a 9x9x9 cube, and each branch narrows it with a
        // distance check.
        AABB area = new AABB(pos).inflate(4);
        if (kind == Kind.MAGNETIC) {
            ArrayList<ItemEntity> targets = new ArrayList<>(32);
            // Collects up to 32 items. Items with pickup delay or an existing target are skipped,
            // and so are items within about 0.45 blocks (squared 0.2) of the centre, where the
            // direction would be unstable.
            level.getEntities(EntityTypeTest.forClass(ItemEntity.class), area,
                e -> e.isAlive() && !e.hasPickUpDelay() && e.target == null
                    && e.getItem().is(MAGNETIC_ITEMS)
                    && center.distanceToSqr(e.position()) <= 16 && center.distanceToSqr(e.position()) >= 0.2, targets, 32);
            for (ItemEntity item : targets) {
                ItemStack stack = item.getItem();
                if (!stack.is(MAGNETIC_ITEMS) || item.target != null) continue;
                Vec3 delta = center.subtract(item.position());
                if (delta.lengthSqr() > 16 || delta.lengthSqr() < 0.2) continue;
                // Replaces the item's motion with 0.12 blocks per tick straight toward the centre.
                item.setDeltaMovement(delta.normalize().scale(0.12));
            }
        }
        if (kind == Kind.GRAVITY) {
            ArrayList<ItemEntity> items = new ArrayList<>(32);
            level.getEntities(EntityTypeTest.forClass(ItemEntity.class), area,
                e -> e.isAlive() && e.position().distanceToSqr(center) <= 16, items, 32);
            for (ItemEntity item : items) {
                Vec3 v = item.getDeltaMovement();
                // Only falling motion changes: it is scaled by 0.55 but never drops below -0.15.
                // For example, -0.4 becomes -0.22 and is clamped to -0.15, while -0.1 becomes
                // -0.055.
                if (v.y < 0) item.setDeltaMovement(v.x, Math.max(-0.15, v.y * 0.55), v.z);
            }
        }
        if (kind == Kind.THERMAL || kind == Kind.ELECTRIC) {
            ArrayList<LivingEntity> targets = new ArrayList<>(32);
            level.getEntities(EntityTypeTest.forClass(LivingEntity.class), area,
                e -> eligible(e, center), targets, 32);
            // Each target's damage is rate-limited per entity by damage, not by how often pulse
            // runs.
            for (LivingEntity target : targets) damage(level, target, kind);
        }
    }

    public static Optional<Reading> scan(ServerPlayer player) {
        LinkedHashMap<BlockPos, Kind> sources = SOURCES.get(player.level());
        if (sources == null) return Optional.empty();
        BlockPos closest = null; double distance = 4096; Kind kind = null;
        var it = sources.entrySet().iterator();
        while (it.hasNext()) {
            var e = it.next(); BlockPos pos = e.getKey();
            // Unlike tickPlayer, this check only requires some anomaly block, so an entry keeps
            // its recorded kind even if the block's kind has changed.
            if (!player.level().hasChunkAt(pos) || !(player.level().getBlockState(pos).getBlock() instanceof AnomalyBlock)) { it.remove(); continue; }
            double d = player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
            if (d < distance) { closest = pos; distance = d; kind = e.getValue(); }
        }
        if (closest == null) return Optional.empty();
        double angle = Math.atan2(closest.getX() + 0.5 - player.getX(), -(closest.getZ() + 0.5 - player.getZ()));
        int direction = Math.floorMod((int) Math.round(angle / (Math.PI / 4)), 8);
        // Uses the same direction and intensity encoding as scanLaboratory, within 64 blocks.
        return Optional.of(new Reading(kind, direction, distance < 64 ? 3 : distance < 576 ? 2 : 1));
    }

    public static boolean study(ServerPlayer player, BlockPos source) {
        // The player must be within 6 blocks (36 squared) of the block centre.
        if (player.isSpectator() || player.distanceToSqr(source.getX() + 0.5, source.getY() + 0.5, source.getZ() + 0.5) > 36) return false;
        if (!(player.level().getBlockState(source).getBlock() instanceof AnomalyBlock block)) return false;
        // Each kind needs its matching research node before it can be studied.
        String required = switch (block.kind) {
            case GRAVITY -> "gravity_force"; case MAGNETIC -> "magnetism_field";
            case THERMAL -> "thermodynamics_heat"; case ELECTRIC -> "electricity_current";
        };
        if (!PlayerResearchData.isResearched(player, required)) return false;
        // The TreeSet removes duplicates, and the list stored back stays sorted.
        TreeSet<String> records = new TreeSet<>(ResearchStorage.get(player, ModAttachments.ANOMALIES));
        if (records.contains(block.kind.name())) return false;
        ItemStack reward = new ItemStack(PhysicsWorld.MASS_SAMPLE.get(), 3);
        // The reward needs one empty slot. If the inventory is full, nothing is given and the kind
        // is not recorded, so the player can try again.
        int free = player.getInventory().getFreeSlot();
        if (free < 0) return false;
        player.getInventory().setItem(free, reward);
        // The kind is recorded only after the samples are placed, so a failed attempt never uses
        // up the once-per-kind study.
        records.add(block.kind.name());
        ResearchStorage.set(player, ModAttachments.ANOMALIES, List.copyOf(records));
        player.getInventory().setChanged();
        player.sendSystemMessage(Component.translatable("physicsworld.anomaly.studied"));
        return true;
    }
}
