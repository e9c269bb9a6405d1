/*
 * Six instrument kinds share one item class. Each kind is gated by a research node read from
 * ResearchStorage, and most also draw resources from the player's inventory. use checks research
 * and cooldown, dispatches on kind, then applies a cooldown. Capacitor charge and magnet power
 * live in the stack's CUSTOM_DATA as a charged flag and a powered_until game time. useOn spends
 * that charge on a copper relay, appendHoverText reads the same data for the tooltip, and the
 * static attractMetal takes the research list from its caller and pulls nearby metal items toward
 * a player holding a magnet.
 */
package com.fenrelio.physicsworld.item;

import com.fenrelio.physicsworld.PhysicsWorld;
import com.fenrelio.physicsworld.experiment.Experiments;
import com.fenrelio.physicsworld.forge.ResearchStorage;
import com.fenrelio.physicsworld.physics.PhysicsRules;
import com.fenrelio.physicsworld.platform.MinecraftPlatform;
import com.fenrelio.physicsworld.research.ModAttachments;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.Vec3;

/** Instruments procéduraux nécessitant ressources, recherche et contexte approprié. */
public final class PhysicsInstrumentItem extends Item {
    /**
     * Each constant maps to exactly one required research node in use and selects that instance's
     * branch there.
     */
    public enum Kind {
        CAPACITOR,
        THERMOMETER,
        THERMAL_PRESS,
        REFLECTOR,
        SPECTROSCOPE,
        MAGNET
    }

    private final Kind kind;

    public PhysicsInstrumentItem(Properties properties, Kind kind) {
        super(properties);
        this.kind = kind;
    }

    @Override
    public void appendHoverText(
            ItemStack stack,
            TooltipContext context,
            TooltipDisplay display,
            Consumer<Component> components,
            TooltipFlag flag) {
        super.appendHoverText(stack, context, display, components, flag);
        if (kind == Kind.CAPACITOR) {
            // Missing custom data and a missing key both read as not charged.
            boolean charged = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getBoolean("charged").orElse(false);
            components.accept(Component.translatable(charged ? "physicsworld.capacitor.state.charged" : "physicsworld.capacitor.state.empty"));
            components.accept(Component.translatable("physicsworld.capacitor.instructions"));
        } else if (kind == Kind.MAGNET) {
            components.accept(Component.translatable("physicsworld.magnet.instructions"));
            // A tooltip can be built without a level, and the magnet is then shown as unpowered.
            long now = context.level() == null ? 0L : context.level().getGameTime();
            boolean powered = context.level() != null && isPowered(stack, now);
            if (powered) {
                long until = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
                        .copyTag().getLong("powered_until").orElse(0L);
                // Remaining ticks are rounded up to whole seconds: until 250 at now 100 gives (150
                // + 19) / 20 = 8.
                components.accept(Component.translatable("physicsworld.magnet.power_remaining", (until - now + 19) / 20));
            } else {
                components.accept(Component.translatable("physicsworld.magnet.unpowered"));
            }
            // The range line, or the locked line, appears only when the platform yields a tooltip
            // player. It is gated on magnetism_field, while use requires
            // magnetism_electromagnetism.
            var tooltipPlayer = MinecraftPlatform.tooltipPlayer(context);
            if (tooltipPlayer != null) {
                List<String> researched = ResearchStorage.get(tooltipPlayer, ModAttachments.RESEARCHED_NODES);
                if (researched.contains("magnetism_field")) {
                    components.accept(Component.translatable("physicsworld.magnet.range",
                            PhysicsRules.magnetRange(researched::contains, powered)));
                } else {
                    components.accept(Component.translatable("physicsworld.instrument.locked"));
                }
            }
        }
    }

    /**
     * A value more than 200 ticks ahead is treated as unpowered, and use never writes one; the 0
     * default is unpowered too.
     */
    private static boolean isPowered(ItemStack stack, long now) {
        long until = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
                .copyTag().getLong("powered_until").orElse(0L);
        return until > now && until <= now + 200L;
    }

    @Override
    public InteractionResult use(Level level, Player user, InteractionHand hand) {
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        if (!(user instanceof ServerPlayer player) || player.isSpectator()) return InteractionResult.FAIL;
        ItemStack stack = player.getItemInHand(hand);
        // Research is checked before the cooldown, so a locked player gets the locked message even
        // while on cooldown.
        List<String> researched = ResearchStorage.get(player, ModAttachments.RESEARCHED_NODES);
        String required = switch (kind) {
            case CAPACITOR -> "electricity_charge";
            case THERMOMETER -> "thermodynamics_temperature";
            case THERMAL_PRESS -> "thermodynamics_expansion";
            case REFLECTOR -> "light_reflection";
            case SPECTROSCOPE -> "light_spectrum";
            case MAGNET -> "magnetism_electromagnetism";
        };
        if (!researched.contains(required)) {
            player.sendSystemMessage(Component.translatable("physicsworld.instrument.locked"), true);
            return InteractionResult.FAIL;
        }
        if (player.getCooldowns().isOnCooldown(stack)) return InteractionResult.FAIL;
        switch (kind) {
            case CAPACITOR -> {
                // An already charged capacitor fails without taking redstone or starting a
                // cooldown.
                if (stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getBoolean("charged").orElse(false)) {
                    return InteractionResult.FAIL;
                }
                // consume checks the total first, so either one redstone is taken or none.
                if (!consume(player, Items.REDSTONE, 1)) return missing(player);
                CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putBoolean("charged", true));
                player.sendSystemMessage(Component.translatable("physicsworld.capacitor.charged"), true);
            }
            // Shows the base temperature of the biome at the player's block with two decimals;
            // Locale.ROOT keeps the decimal separator a dot, and false sends it to chat.
            case THERMOMETER -> player.sendSystemMessage(Component.translatable("physicsworld.temperature",
                    String.format(Locale.ROOT, "%.2f", level.getBiome(player.blockPosition()).value().getBaseTemperature())), false);
            case THERMAL_PRESS -> {
                // Both inputs are counted before anything is created or consumed.
                if (count(player, Items.COAL) < 1 || count(player, Items.COBBLESTONE) < 1) return missing(player);
                ItemStack stone = new ItemStack(Items.STONE);
                // There is room for the stone if the inventory has an empty slot or a stone stack
                // with space.
                boolean store = player.getInventory().getFreeSlot() >= 0
                        || player.getInventory().getSlotWithRemainingSpace(stone) >= 0;
                if (!store) {
                    // Avant toute destruction : l'opération est réversible si l'entité n'est pas acceptée.
                    ItemEntity drop = new ItemEntity(
                            level, player.getX(), player.getY() + .5, player.getZ(), stone);
                    // Targeting the drop at this player's UUID keeps other players from picking it
                    // up.
                    drop.setTarget(player.getUUID());
                    drop.setDefaultPickUpDelay();
                    if (!level.addFreshEntity(drop)) return InteractionResult.FAIL;
                }
                // Return values are ignored because both counts were checked above.
                consume(player, Items.COAL, 1);
                consume(player, Items.COBBLESTONE, 1);
                // store was decided before consumption, so the free slot or partial stack found
                // then receives the stone.
                if (store) player.getInventory().add(stone);
            }
            case REFLECTOR -> {
                if (!consume(player, Items.GLOWSTONE_DUST, 1)) return missing(player);
                // The bounding box is inflated by the research-derived range, and the
                // squared-distance test below trims its corners.
                int range = PhysicsRules.scanRange(researched::contains);
                boolean beam = researched.contains("light_lens");
                ArrayList<LivingEntity> targets = new ArrayList<>(16);
                // At most 16 targets are collected, set by the last argument.
                level.getEntities(EntityTypeTest.forClass(LivingEntity.class), player.getBoundingBox().inflate(range), candidate -> {
                    if (candidate == player || candidate.isSpectator() || !candidate.isAlive()
                            || candidate.distanceToSqr(player) > range * range) return false;
                    Vec3 toEntity = candidate.getEyePosition().subtract(player.getEyePosition()).normalize();
                    // With light_lens the reflector is a beam: a dot product of at least .94
                    // between the look vector and the direction to the target's eyes is about a
                    // 20-degree half-angle, with no wall check. Without it, any living entity in
                    // line of sight within range counts.
                    return beam ? toEntity.dot(player.getLookAngle()) >= .94 : player.hasLineOfSight(candidate);
                }, targets, 16);
                // Glowing lasts 60 ticks at amplifier 0, credited to the player.
                for (LivingEntity target : targets) target.addEffect(new MobEffectInstance(MobEffects.GLOWING, 60, 0), player);
                player.sendSystemMessage(Component.translatable("physicsworld.scan", targets.size()), true);
            }
            // Sends sky and block light levels at the player's block to chat.
            case SPECTROSCOPE -> player.sendSystemMessage(Component.translatable("physicsworld.light",
                    level.getBrightness(LightLayer.SKY, player.blockPosition()), level.getBrightness(LightLayer.BLOCK, player.blockPosition())), false);
            case MAGNET -> {
                long now = level.getGameTime();
                // A magnet that is still powered cannot be recharged, so redstone is not spent
                // extending the window.
                if (isPowered(stack, now)) return InteractionResult.FAIL;
                if (!consume(player, Items.REDSTONE, 1)) return missing(player);
                // Power lasts 200 ticks from now, exactly the upper bound isPowered accepts.
                CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putLong("powered_until", now + 200L));
                player.sendSystemMessage(Component.translatable("physicsworld.magnet.activated"), true);
            }
        }
        // The reflector waits 100 ticks and every other kind 20. Only branches that did not return
        // early reach this line, so failed attempts start no cooldown.
        player.getCooldowns().addCooldown(stack, kind == Kind.REFLECTOR ? 100 : 20);
        player.getInventory().setChanged();
        return InteractionResult.SUCCESS;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // Only the capacitor has a block use; other kinds keep the default behaviour.
        if (kind != Kind.CAPACITOR) return super.useOn(context);
        if (!context.getLevel().getBlockState(context.getClickedPos()).is(PhysicsWorld.COPPER_RELAY.get())) {
            return InteractionResult.PASS;
        }
        if (context.getLevel().isClientSide()) return InteractionResult.SUCCESS;
        if (!(context.getPlayer() instanceof ServerPlayer player) || player.isSpectator()) return InteractionResult.FAIL;
        // The world and player permission checks for the clicked block run before any research or
        // charge test.
        if (!player.level().mayInteract(player, context.getClickedPos())
                || !player.mayUseItemAt(context.getClickedPos(), context.getClickedFace(), context.getItemInHand())) {
            return InteractionResult.FAIL;
        }
        List<String> researched = ResearchStorage.get(player, ModAttachments.RESEARCHED_NODES);
        if (!researched.contains("electricity_conductivity") || !researched.contains("electricity_charge")) {
            return InteractionResult.FAIL;
        }
        ItemStack stack = context.getItemInHand();
        // An empty capacitor reports missing resources; use is what charges it with redstone.
        if (!stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getBoolean("charged").orElse(false)) {
            return missing(player);
        }
        // Pulse length comes from PhysicsRules.pulseTicks, and sneaking with electricity_circuit
        // researched passes true as the last argument.
        boolean activated = PhysicsWorld.COPPER_RELAY.get().activate(player.level(),
                context.getClickedPos(), PhysicsRules.pulseTicks(researched::contains),
                player.isShiftKeyDown() && researched.contains("electricity_circuit"));
        // If the relay refuses, the charge is kept; the circuit experiment and the discharge
        // follow only a successful activation.
        if (!activated) return InteractionResult.FAIL;
        Experiments.circuit(player, context.getClickedPos());
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putBoolean("charged", false));
        player.getInventory().setChanged();
        return InteractionResult.SUCCESS;
    }

    /**
     * Iron items are always attracted; OTHER_METALS only once magnetism_materials is researched.
     */
    private static final Set<Item> IRON = Set.of(
            Items.IRON_INGOT, Items.RAW_IRON, Items.RAW_IRON_BLOCK, Items.IRON_NUGGET, Items.IRON_BLOCK);
    /**
     * Copper and gold items plus the platform's copper blocks are gathered into one unmodifiable
     * set when the class loads.
     */
    private static final Set<Item> OTHER_METALS = Stream.concat(Set.of(
                    Items.COPPER_INGOT, Items.RAW_COPPER, Items.RAW_COPPER_BLOCK,
                    Items.GOLD_INGOT, Items.RAW_GOLD, Items.RAW_GOLD_BLOCK, Items.GOLD_NUGGET,
                    Items.GOLD_BLOCK).stream(), MinecraftPlatform.copperBlocks().stream())
            .collect(Collectors.toUnmodifiableSet());

    /** Attire les objets métalliques autour d'un aimant dont l'autorisation est acquise. */
    public static void attractMetal(ServerPlayer player, List<String> researched) {
        // Requires magnetism_field. The range is the largest magnetRange over both hands holding a
        // magnet; if it stays 0, for example with no magnet in hand, nothing is pulled.
        if (player.isSpectator() || !researched.contains("magnetism_field")) return;
        long now = player.level().getGameTime();
        int range = 0;
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack magnet = player.getItemInHand(hand);
            if (magnet.is(PhysicsWorld.MAGNET.get())) {
                boolean powered = isPowered(magnet, now);
                range = Math.max(range, PhysicsRules.magnetRange(researched::contains, powered));
            }
        }
        if (range == 0) return;
        // This copy is an effectively final local, so the lambda can read it.
        int effectiveRange = range;
        // Items are pulled toward a point half a block above the player's feet.
        Vec3 destination = player.position().add(0, .5, 0);
        ArrayList<ItemEntity> targets = new ArrayList<>(32);
        player.level().getEntities(EntityTypeTest.forClass(ItemEntity.class),
                player.getBoundingBox().inflate(range), entity -> {
            // Items still in pickup delay and items targeted at another player are skipped.
            if (!entity.isAlive() || entity.hasPickUpDelay()
                    || (entity.target != null && !entity.target.equals(player.getUUID()))) return false;
            Item item = entity.getItem().getItem();
            if (!IRON.contains(item) && (!researched.contains("magnetism_materials") || !OTHER_METALS.contains(item))) return false;
            double distance = destination.distanceToSqr(entity.position());
            // Squared distance is compared with the squared range. Items closer than 0.1 blocks
            // (0.01 squared) are skipped, which also keeps normalize away from a zero vector; at
            // most 32 items are collected.
            return distance <= effectiveRange * effectiveRange && distance >= .01 && player.hasLineOfSight(entity);
        }, targets, 32);
        for (ItemEntity entity : targets) {
            // This replaces the velocity rather than adding to it: a constant 0.2 blocks per tick
            // toward the destination, pushed to clients through the platform helper.
            entity.setDeltaMovement(destination.subtract(entity.position()).normalize().scale(.2));
            MinecraftPlatform.synchronizeVelocity(entity);
        }
    }

    private static InteractionResult missing(ServerPlayer player) {
        player.sendSystemMessage(Component.translatable("physicsworld.instrument.resources"), true);
        return InteractionResult.FAIL;
    }

    /**
     * Sums the sizes of matching stacks across every slot index of the inventory container.
     */
    private static int count(ServerPlayer player, Item item) {
        int count = 0;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.is(item)) count += stack.getCount();
        }
        return count;
    }

    /**
     * All or nothing: when the total is short, it returns false without touching the inventory.
     * Otherwise it removes from matching slots in index order; for example, amount 3 over stacks
     * of 2 and 5 leaves 0 and 4.
     */
    private static boolean consume(ServerPlayer player, Item item, int amount) {
        if (count(player, item) < amount) return false;
        for (int i = 0; i < player.getInventory().getContainerSize() && amount > 0; i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.is(item)) {
                int removed = Math.min(amount, stack.getCount());
                stack.shrink(removed);
                amount -= removed;
            }
        }
        return true;
    }
}
