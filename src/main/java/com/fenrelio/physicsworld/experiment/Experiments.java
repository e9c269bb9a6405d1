/*
 * Runs server-side experiment checks and records each completed experiment id in a sorted
 * per-player list, awarding an advancement and sending a message the first time. Fall and
 * collision trials are started by beginFall and collide and kept in static maps keyed by player
 * UUID. tick then checks the trials each tick until they succeed, become invalid or pass their
 * deadline. Each Trial stores its server and dimension so a trial lapses when the player leaves
 * that world. The maps are shared by all players, and tick trims them whenever it runs on a game
 * time that is a multiple of 100.
 */
package com.fenrelio.physicsworld.experiment;

import com.fenrelio.physicsworld.PhysicsWorld;
import com.fenrelio.physicsworld.advancement.ScientificDiscoveries;
import com.fenrelio.physicsworld.forge.ResearchStorage;
import com.fenrelio.physicsworld.research.ExperimentRequirements;
import com.fenrelio.physicsworld.research.ModAttachments;
import com.fenrelio.physicsworld.research.PlayerResearchData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RailBlock;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.RailShape;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.player.PlayerEvent;

public final class Experiments {
    private Experiments() {}
    /**
     * The deadline is an absolute game time. The two UUIDs name the spawned carts of a collision
     * trial and are null for fall trials.
     */
    private record Trial(Object server, Object dimension, long deadline, Vec3 origin, UUID first, UUID second) {}
    private static final Map<UUID, Trial> FALLS = new HashMap<>();
    private static final Map<UUID, Trial> COLLISIONS = new HashMap<>();
    /**
     * The player's position on the previous tick, used to measure how far they dropped in one
     * tick.
     */
    private static final Map<UUID, Vec3> FALL_POSITIONS = new HashMap<>();
    /**
     * Counts the ticks in the current fall trial where the player was airborne and descending at a
     * plausible falling rate.
     */
    private static final Map<UUID, Integer> FALL_DESCENT_TICKS = new HashMap<>();

    private static boolean allowed(ServerPlayer p, String research) { return !p.isSpectator() && PlayerResearchData.isResearched(p, research); }

    /**
     * Rejects ids that are not a value of ExperimentRequirements.RESEARCH. The TreeSet removes
     * duplicates and sorts the ids. If add returns false the experiment was already done, so
     * nothing is stored, awarded or sent again.
     */
    public static boolean complete(ServerPlayer p, String id) {
        if (!ExperimentRequirements.RESEARCH.containsValue(id) || p.isSpectator()) return false;
        TreeSet<String> ids = new TreeSet<>(ResearchStorage.get(p, ModAttachments.EXPERIMENTS));
        if (!ids.add(id)) return false;
        ResearchStorage.set(p, ModAttachments.EXPERIMENTS, List.copyOf(ids));
        ScientificDiscoveries.award(p, "first_experiment");
        p.sendSystemMessage(Component.translatable("physicsworld.experiment.completed", Component.translatable("physicsworld.experiment." + id)));
        return true;
    }

    public static boolean weigh(ServerPlayer p) {
        if (!allowed(p, "mechanics_basic")) return false;
        ItemStack held = p.getMainHandItem();
        // The weights are mass sample 1, iron ingot 3 and gold ingot 6, and the reading is weight
        // times stack size. For example, 5 iron ingots read 15.
        int value = held.is(PhysicsWorld.MASS_SAMPLE.get()) ? 1 : held.is(Items.IRON_INGOT) ? 3 : held.is(Items.GOLD_INGOT) ? 6 : 0;
        if (value == 0) {
            p.sendSystemMessage(Component.translatable("physicsworld.experiment.balance.help"), true);
            return false;
        }
        p.sendSystemMessage(Component.translatable("physicsworld.experiment.balance.reading", value * held.getCount()), true);
        complete(p, "mass");
        return true;
    }

    public static boolean collide(ServerPlayer p, BlockPos bench) {
        // Only one collision trial may run per player at a time.
        if (!allowed(p, "mechanics_mass") || COLLISIONS.containsKey(p.getUUID())) return false;
        BlockPos trackCentre = bench.offset(0, 0, 2);
        ServerLevel level = p.level();
        // The seven blocks from x-3 to x+3 along the track must be east-west rails with air above
        // and a solid block below. An unloaded chunk aborts without the help message.
        for (int x = -3; x <= 3; x++) {
            BlockPos pos = trackCentre.offset(x, 0, 0);
            if (!level.hasChunkAt(pos)) return false;
            var track = level.getBlockState(pos);
            if (!track.is(Blocks.RAIL) || track.getValue(RailBlock.SHAPE) != RailShape.EAST_WEST || !level.getBlockState(pos.above()).isAir() || !level.getBlockState(pos.below()).isSolid()) {
                p.sendSystemMessage(Component.translatable("physicsworld.experiment.collision.help"), true);
                return false;
            }
        }
        // The box covers the seven rail blocks, from x-3 up to x+4 and two blocks high. Any entity
        // other than the player, such as a leftover cart, stops the start without a message.
        if (!level.getEntitiesOfClass(Entity.class, new AABB(new Vec3(trackCentre.getX()-3, trackCentre.getY(), trackCentre.getZ()), new Vec3(trackCentre.getX()+4, trackCentre.getY()+2, trackCentre.getZ()+1)), e -> e != p).isEmpty()) return false;
        int carts = 0;
        // Carts are counted across the whole inventory first but only taken after both entities
        // spawn, so a failed spawn costs nothing.
        for (int i = 0; i < p.getInventory().getContainerSize(); i++) {
            if (p.getInventory().getItem(i).is(Items.MINECART)) carts += p.getInventory().getItem(i).getCount();
        }
        if (carts < 2) { p.sendSystemMessage(Component.translatable("physicsworld.experiment.collision.carts"), true); return false; }
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.withDefaultNamespace("minecart"));
        Entity a = type.create(level, EntitySpawnReason.COMMAND), b = type.create(level, EntitySpawnReason.COMMAND);
        if (a == null || b == null) return false;
        // Places the carts at the centres of the end rails, since -3+0.5 is -2.5 and 3+0.5 is 3.5,
        // and 0.1 above the rail.
        a.setPos(trackCentre.getX()-2.5, trackCentre.getY()+0.1, trackCentre.getZ()+0.5);
        b.setPos(trackCentre.getX()+3.5, trackCentre.getY()+0.1, trackCentre.getZ()+0.5);
        if (!level.addFreshEntity(a)) return false;
        // Discards the first cart so a failed second spawn leaves no stray cart.
        if (!level.addFreshEntity(b)) { a.discard(); return false; }
        int remaining = 2;
        // Takes two carts in total, possibly from several stacks. For example, stacks of 1 and 3
        // give up one cart each.
        for (int i = 0; i < p.getInventory().getContainerSize() && remaining > 0; i++) {
            ItemStack st = p.getInventory().getItem(i);
            if (st.is(Items.MINECART)) {
                int take = Math.min(remaining, st.getCount());
                st.shrink(take);
                remaining -= take;
            }
        }
        p.getInventory().setChanged();
        // Sends the carts toward each other at 0.25 blocks per tick.
        a.setDeltaMovement(0.25,0,0); b.setDeltaMovement(-0.25,0,0);
        // The trial lasts 160 ticks, and its origin is the centre of the track's middle block.
        COLLISIONS.put(p.getUUID(), new Trial(p.level().getServer(), level.dimension(), level.getGameTime()+160, new Vec3(trackCentre.getX()+0.5, trackCentre.getY()+0.5, trackCentre.getZ()+0.5), a.getUUID(), b.getUUID()));
        return true;
    }

    public static boolean beginFall(ServerPlayer p) {
        // Clearing the old count and seeding the position means descent is measured from the
        // starting point. The trial has a 1200-tick deadline.
        if (!allowed(p, "gravity_weight") || !p.onGround() || p.getAbilities().flying || p.isCreative()) return false;
        FALL_DESCENT_TICKS.remove(p.getUUID());
        FALL_POSITIONS.put(p.getUUID(), p.position());
        FALLS.put(p.getUUID(), new Trial(p.level().getServer(), p.level().dimension(), p.level().getGameTime()+1200, p.position(), null, null));
        p.sendSystemMessage(Component.translatable("physicsworld.experiment.fall.help"), true);
        return true;
    }

    /**
     * Completes "circuit" at the first of the six neighbours showing output: a lit lamp, wire with
     * power above 0, or an extended piston.
     */
    public static void circuit(ServerPlayer p, BlockPos relay) {
        for (Direction d : Direction.values()) {
            var s = p.level().getBlockState(relay.relative(d));
            if (s.is(Blocks.REDSTONE_LAMP) && s.getValue(BlockStateProperties.LIT)
                    || s.is(Blocks.REDSTONE_WIRE) && s.getValue(BlockStateProperties.POWER) > 0
                    || (s.is(Blocks.PISTON) || s.is(Blocks.STICKY_PISTON)) && s.getValue(BlockStateProperties.EXTENDED)) { complete(p, "circuit"); return; }
        }
    }

    public static void onSmelt(PlayerEvent.ItemSmeltedEvent event) {
        if (event.getEntity() instanceof ServerPlayer p && event.getSmelting().is(PhysicsWorld.HEATED_SAMPLE.get()) && allowed(p, "thermodynamics_temperature")) complete(p, "heat");
    }

    public static void tick(ServerPlayer p) {
        long now = p.level().getGameTime();
        Trial fall = FALLS.get(p.getUUID());
        if (fall != null) {
            // put returns last tick's position, so descent is positive when moving down. For
            // example, y 70.0 to 69.8 gives 0.2, which counts. The 0.05 to 1.5 window ignores
            // jitter and sudden large jumps.
            Vec3 previous = FALL_POSITIONS.put(p.getUUID(), p.position());
            double descent = previous == null ? 0 : previous.y - p.getY();
            if (!p.onGround() && descent > 0.05D && descent < 1.5D) {
                FALL_DESCENT_TICKS.merge(p.getUUID(), 1, Integer::sum);
            }
            // 256 is 16 squared, so the trial ends if the player moves more than 16 blocks from
            // the start. It also ends on losing validity, flying, creative mode, elytra flight,
            // riding, or not holding the fall meter.
            if (!valid(p, fall, now) || p.getAbilities().flying || p.isCreative() || p.isFallFlying() || p.isPassenger()
                    || p.position().distanceToSqr(fall.origin) > 256.0D
                    || !p.getMainHandItem().is(PhysicsWorld.FALL_METER.get())) {
                FALLS.remove(p.getUUID());
            } else if (p.onGround() && FALL_DESCENT_TICKS.getOrDefault(p.getUUID(), 0) >= 2 && fall.origin.y - p.getY() >= 3.0) {
                complete(p, "fall"); FALLS.remove(p.getUUID());
            }
        }
        Trial col = COLLISIONS.get(p.getUUID());
        if (col != null) {
            // Also ends if the player is more than 16 blocks from the track centre.
            if (!valid(p, col, now) || p.position().distanceToSqr(col.origin) > 256.0) {
                COLLISIONS.remove(p.getUUID());
            } else {
                ServerLevel level = p.level();
                Entity a = level.getEntity(col.first), b = level.getEntity(col.second);
                // A missing or dead cart ends the trial. Cart a starts on the -x side moving +x,
                // so negative x velocity for a and positive for b within 1.5 blocks (squared 2.25)
                // counts as success.
                if (a == null || b == null || !a.isAlive() || !b.isAlive()) {
                    COLLISIONS.remove(p.getUUID());
                } else if (a.distanceToSqr(b) < 2.25 && a.getDeltaMovement().x < -0.005 && b.getDeltaMovement().x > 0.005) {
                    // The carts are close together and have bounced back in opposite directions.
                    complete(p, "collision");
                    COLLISIONS.remove(p.getUUID());
                }
            }
        }
        // Cleanup runs only when this is called on a game time divisible by 100.
        if (now % 100 == 0) {
            // Every entry is judged against the calling player's server and dimension, not its own
            // player's.
            FALLS.entrySet().removeIf(e -> expired(p, e.getKey(), e.getValue(), now));
            COLLISIONS.entrySet().removeIf(e -> expired(p, e.getKey(), e.getValue(), now));
            // Descent counts and last positions are kept only for players with an active fall
            // trial.
            FALL_DESCENT_TICKS.keySet().retainAll(FALLS.keySet());
            FALL_POSITIONS.keySet().retainAll(FALLS.keySet());
        }
    }
    /**
     * A trial holds only on the same server and dimension, up to and including its deadline tick,
     * while the player is alive and not spectating.
     */
    private static boolean valid(ServerPlayer p, Trial t, long now) {
        return !p.isSpectator() && p.isAlive() && t.server == p.level().getServer()
                && t.dimension.equals(p.level().dimension()) && now <= t.deadline;
    }
    /**
     * Drops entries whose player is offline or whose server differs. The deadline is checked only
     * when the entry's dimension matches the caller's.
     */
    private static boolean expired(ServerPlayer p, UUID id, Trial t, long now) {
        return t.server != p.level().getServer() || p.level().getServer().getPlayerList().getPlayer(id) == null
                || t.dimension.equals(p.level().dimension()) && now > t.deadline;
    }
}
