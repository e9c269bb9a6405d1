/*
 * Runs the server-side behaviour of the research-gated gear: the magnetic glove, the gravity boots
 * and the thermal armour. Each effect needs both a blueprint and a research node, as checked by
 * unlocked. The glove's on state is an absolute game-time expiry stored under "glove_until" in the
 * stack's custom data. use writes that expiry, tick reads it to pull items, and the tooltip code
 * reads it too. An expiry counts as active only when it lies in (now, now + 200].
 */
package com.fenrelio.physicsworld.item;

import com.fenrelio.physicsworld.PhysicsWorld;
import com.fenrelio.physicsworld.forge.ResearchStorage;
import com.fenrelio.physicsworld.platform.MinecraftPlatform;
import com.fenrelio.physicsworld.research.ModAttachments;

import java.util.ArrayList;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ScientificGearItem extends Item {
    public ScientificGearItem(Properties props) {
        super(props);
    }

    /**
     * Both lists must contain their entry; a blueprint without the research, or the reverse, is
     * not enough.
     */
    public static boolean unlocked(Player p, String design, String research) {
        return ResearchStorage.get(p, ModAttachments.BLUEPRINTS).contains(design)
                && ResearchStorage.get(p, ModAttachments.RESEARCHED_NODES).contains(research);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Only the magnetic glove has a use action; other gear falls back to the default Item
        // behaviour.
        if (!stack.is(PhysicsWorld.MAGNETIC_GLOVE.get())) return super.use(level, player, hand);
        // The client reports success without checks; all state changes happen on the server.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        if (!(player instanceof ServerPlayer p) || p.isSpectator() || !unlocked(p, "magnetic", "magnetism_electromagnetism"))
            return InteractionResult.FAIL;
        long now = level.getGameTime();
        long until = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getLong("glove_until").orElse(0L);
        // Using the glove while it is active switches it off by clearing the expiry. No redstone
        // is refunded and the cooldown is not checked.
        if (until > now && until <= now + 200) {
            CustomData.update(DataComponents.CUSTOM_DATA, stack, t -> t.putLong("glove_until", 0L));
            return InteractionResult.SUCCESS;
        }
        if (p.getCooldowns().isOnCooldown(stack)) return InteractionResult.FAIL;
        int fuel = -1;
        // Takes the first redstone found in inventory index order.
        for (int i = 0; i < p.getInventory().getContainerSize(); i++) {
            if (p.getInventory().getItem(i).is(Items.REDSTONE)) { fuel = i; break; }
        }
        if (fuel < 0) return InteractionResult.FAIL;
        p.getInventory().getItem(fuel).shrink(1);
        // Sets the expiry 200 ticks ahead and then adds a 20-tick cooldown, so it cannot be
        // activated again at once.
        CustomData.update(DataComponents.CUSTOM_DATA, stack, t -> t.putLong("glove_until", now + 200));
        p.getCooldowns().addCooldown(stack, 20);
        p.getInventory().setChanged();
        return InteractionResult.SUCCESS;
    }

    public static void tick(ServerPlayer p) {
        // The boots only act while the player is airborne and sneaking, not flying, gliding or
        // riding.
        if (unlocked(p, "gravity", "gravity_potential")
                && p.getItemBySlot(EquipmentSlot.FEET).is(PhysicsWorld.GRAVITY_BOOTS.get())
                && !p.onGround() && p.isShiftKeyDown() && !p.getAbilities().flying && !p.isFallFlying() && !p.isPassenger()) {
            Vec3 v = p.getKnownMovement();
            // Caps downward speed at 0.35 per tick, keeping horizontal motion. The new velocity is
            // pushed to the client because it was set on the server.
            if (v.y < -0.35) {
                p.setDeltaMovement(v.x, -0.35, v.z);
                MinecraftPlatform.synchronizeVelocity(p);
            }
        }
        // The glove pull runs only when tickCount is a multiple of 10, and only for a glove held
        // in the off hand.
        if (p.tickCount % 10 != 0 || !unlocked(p, "magnetic", "magnetism_electromagnetism")) return;
        ItemStack glove = p.getOffhandItem();
        if (!glove.is(PhysicsWorld.MAGNETIC_GLOVE.get())) return;
        long now = p.level().getGameTime();
        long until = glove.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getLong("glove_until").orElse(0L);
        if (until <= now || until > now + 200) return;
        ArrayList<ItemEntity> targets = new ArrayList<>(8);
        // Looks in the player's box grown by 3 blocks and collects at most 8 matching item
        // entities.
        p.level().getEntities(EntityTypeTest.forClass(ItemEntity.class), p.getBoundingBox().inflate(3),
                e -> {
                    if (!e.isAlive() || e.hasPickUpDelay()) return false;
                    ItemStack st = e.getItem();
                    if ((!st.is(Items.IRON_INGOT) && !st.is(Items.IRON_NUGGET) && !st.is(Items.RAW_IRON))
                            || (e.target != null && !p.getUUID().equals(e.target))) return false;
                    Vec3 d = e.position().subtract(p.getEyePosition());
                    // Squared limits of 9 and 0.04 mean 3 blocks and 0.2 blocks from the eyes. A
                    // dot product of at least 0.5 means within 60 degrees of the look direction.
                    if (d.lengthSqr() > 9 || d.lengthSqr() < 0.04 || d.normalize().dot(p.getLookAngle()) < 0.5) return false;
                    BlockHitResult hit = p.level().clip(new ClipContext(p.getEyePosition(), e.position(),
                            ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p));
                    // The item must be in clear sight: the ray from the eyes hits no block
                    // collider, ignoring fluids.
                    return hit.getType() == HitResult.Type.MISS;
                }, targets, 8);
        for (ItemEntity e : targets) {
            // Replaces the item's motion with speed 0.16 toward a point 0.7 above the player's
            // feet, so each pull resets its velocity.
            e.setDeltaMovement(p.position().add(0, 0.7, 0).subtract(e.position()).normalize().scale(0.16));
            MinecraftPlatform.synchronizeVelocity(e);
        }
    }

    /**
     * Returns the fire damage multiplier: 1 minus 0.05 per matching thermal piece, or 0.10 per
     * piece with "thermodynamics_transfer" researched. For example, a full set gives 0.8, or 0.6
     * with that research. Without the thermal unlock it stays 1.
     */
    public static float fireMultiplier(ServerPlayer p) {
        if (!unlocked(p, "thermal", "thermodynamics_heat")) return 1;
        int count = 0;
        for (var slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            var expected = switch (slot) {
                case HEAD -> PhysicsWorld.THERMAL_HELMET.get();
                case CHEST -> PhysicsWorld.THERMAL_CHESTPLATE.get();
                case LEGS -> PhysicsWorld.THERMAL_LEGGINGS.get();
                case FEET -> PhysicsWorld.THERMAL_BOOTS.get();
                // Never reached, since the array holds only the four armour slots.
                default -> throw new IllegalArgumentException("Not an armor slot: " + slot);
            };
            if (p.getItemBySlot(slot).is(expected)) count++;
        }
        return 1 - count * (ResearchStorage.get(p, ModAttachments.RESEARCHED_NODES).contains("thermodynamics_transfer") ? 0.10f : 0.05f);
    }
}
