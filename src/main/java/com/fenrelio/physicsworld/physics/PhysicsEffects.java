/*
 * Applies research-based physics effects to players through Forge event handlers for knockback,
 * damage, mining speed and player ticks. Each handler reads the player's researched node list from
 * ResearchStorage and passes it as a predicate to PhysicsRules, which returns the multipliers. The
 * tick handler also drives the anomaly, experiment, gear and discovery ticks and applies movement
 * tweaks, sending the new velocity to the client after any change.
 */
package com.fenrelio.physicsworld.physics;

import com.fenrelio.physicsworld.PhysicsWorld;
import com.fenrelio.physicsworld.advancement.ScientificDiscoveries;
import com.fenrelio.physicsworld.anomaly.Anomalies;
import com.fenrelio.physicsworld.experiment.Experiments;
import com.fenrelio.physicsworld.forge.ResearchStorage;
import com.fenrelio.physicsworld.item.PhysicsInstrumentItem;
import com.fenrelio.physicsworld.item.ScientificGearItem;
import com.fenrelio.physicsworld.laboratory.PhysicsPotions;
import com.fenrelio.physicsworld.platform.MinecraftPlatform;
import com.fenrelio.physicsworld.research.ModAttachments;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public final class PhysicsEffects {
    private PhysicsEffects() {
    }

    public static void onLivingKnockBack(LivingKnockBackEvent event) {
        if (event.getEntity() instanceof ServerPlayer p) {
            List<String> nodes = ResearchStorage.get(p, ModAttachments.RESEARCHED_NODES);
            // Scales knockback strength by the research multiplier. For example, 0.4 with
            // gravity_weight becomes 0.22.
            event.setStrength((float) (event.getStrength() * PhysicsRules.knockback(nodes::contains)));
        }
    }

    /**
     * Multipliers stack in order. For example, 10 fall damage with gravity_potential becomes 6,
     * and gravity boots with the gear unlocked bring it to 4.2.
     */
    public static void onLivingDamage(LivingDamageEvent event) {
        float amount = event.getAmount();
        if (event.getEntity() instanceof ServerPlayer p) {
            List<String> nodes = ResearchStorage.get(p, ModAttachments.RESEARCHED_NODES);
            if (event.getSource().is(DamageTypeTags.IS_FALL)) {
                amount *= PhysicsRules.fall(nodes::contains);
                ItemStack stack = p.getItemBySlot(EquipmentSlot.FEET);
                if (stack.is(PhysicsWorld.GRAVITY_BOOTS.get())
                        && ScientificGearItem.unlocked(p, "gravity", "gravity_potential")) {
                    amount *= 0.7f;
                }
            }
            // Fire damage first takes the gear multiplier and then the thermal shield research
            // multiplier if the shield is in the offhand.
            if (event.getSource().is(DamageTypeTags.IS_FIRE)) amount *= ScientificGearItem.fireMultiplier(p);
            if (event.getSource().is(DamageTypeTags.IS_FIRE) && p.getOffhandItem().is(PhysicsWorld.THERMAL_SHIELD.get())) {
                amount *= PhysicsRules.fire(nodes::contains);
            }
        }
        // Only direct hits from the player count, since the source's direct entity must be the
        // player itself.
        if (event.getSource().getEntity() instanceof ServerPlayer p && event.getSource().getDirectEntity() == p) {
            List<String> nodes = ResearchStorage.get(p, ModAttachments.RESEARCHED_NODES);
            amount *= PhysicsRules.melee(nodes::contains, p.getDeltaMovement().horizontalDistance());
        }
        // This heat reduction applies to any living entity with the heat effect, not only players,
        // and only on the server.
        if (!event.getEntity().level().isClientSide()
                && event.getSource().is(DamageTypeTags.IS_FIRE)
                && event.getEntity().hasEffect(PhysicsPotions.HEAT.holder())) amount *= 0.8f;
        event.setAmount(amount);
    }

    public static void onMining(PlayerEvent.BreakSpeed event) {
        // Mining is 10 percent faster only while the player stands on the ground and has
        // researched mechanics_energy.
        if (ResearchStorage.get(event.getEntity(), ModAttachments.RESEARCHED_NODES).contains("mechanics_energy") && event.getEntity().onGround()) {
            event.setNewSpeed(event.getNewSpeed() * 1.1f);
        }
    }

    public static void onTick(TickEvent.PlayerTickEvent.Post event) {
        // Anomalies tick even for spectators; everything after the spectator check does not.
        if (!(event.player() instanceof ServerPlayer p)) return;
        Anomalies.tickPlayer(p);
        if (p.isSpectator()) return;
        Experiments.tick(p);
        ScientificGearItem.tick(p);
        ScientificDiscoveries.tick(p);
        List<String> nodes = ResearchStorage.get(p, ModAttachments.RESEARCHED_NODES);
        if (nodes.contains("gravity_density") && p.getOffhandItem().is(PhysicsWorld.HEAVY_TEMPLATE.get()) && p.isInWater() && p.isShiftKeyDown()) {
            Vec3 velocity = p.getDeltaMovement();
            // Each tick lowers vertical speed by 0.02 and floors it at -0.12. For example, -0.05
            // becomes -0.07.
            p.setDeltaMovement(velocity.x, Math.max(-0.12, velocity.y - 0.02), velocity.z);
            MinecraftPlatform.synchronizeVelocity(p);
        }
        if (nodes.contains("mechanics_friction") && p.getOffhandItem().is(PhysicsWorld.LIGHT_TEMPLATE.get()) && p.onGround()) {
            BlockState below = p.level().getBlockState(p.blockPosition().below());
            // On any of the four ice blocks, horizontal velocity is cut to 75 percent every tick,
            // so sliding stops quickly.
            if (below.is(Blocks.ICE) || below.is(Blocks.PACKED_ICE) || below.is(Blocks.BLUE_ICE) || below.is(Blocks.FROSTED_ICE)) {
                p.setDeltaMovement(p.getDeltaMovement().multiply(0.75, 1, 0.75));
                MinecraftPlatform.synchronizeVelocity(p);
            }
        }
        // Metal attraction runs every tenth tick.
        if (p.tickCount % 10 == 0) PhysicsInstrumentItem.attractMetal(p, nodes);
    }
}
