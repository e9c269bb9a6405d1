/*
 * Adds dispenser behaviour for the three scientist spawn eggs. registerDispenserBehavior calls get
 * on each deferred egg, so the items must be registered before it runs. Every egg then uses the
 * same lambda, which spawns the egg's entity type in front of the dispenser.
 */
package com.fenrelio.physicsworld.laboratory;

import com.fenrelio.physicsworld.PhysicsWorld;
import com.fenrelio.physicsworld.forge.DeferredItem;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.block.DispenserBlock;

public final class SpawnEggs {
    private SpawnEggs() {}

    /**
     * A dispenser firing a scientist egg spawns that scientist on the block it faces and uses one
     * egg.
     */
    public static void registerDispenserBehavior() {
        for (DeferredItem<SpawnEggItem> egg : List.of(PhysicsWorld.SCIENTIST_SPAWN_EGG,
                PhysicsWorld.PIGLIN_SCIENTIST_SPAWN_EGG, PhysicsWorld.END_RESEARCHER_SPAWN_EGG)) {
            DispenserBlock.registerBehavior(egg.get(), (source, stack) -> {
                // The target is the block one step from the dispenser in the direction of its
                // FACING property.
                BlockPos at = source.pos().relative(source.state().getValue(DispenserBlock.FACING));
                Entity mob = SpawnEggItem.getType(stack).create(source.level(), EntitySpawnReason.DISPENSER);
                // When create returns null, nothing spawns and the stack comes back whole, so no
                // egg is used.
                if (mob != null) {
                    // Adding 0.5 on x and z centres the mob on the block: block (3, 64, -2) gives
                    // (3.5, 64, -1.5). y stays at the block's floor.
                    mob.setPos(at.getX() + 0.5, at.getY(), at.getZ() + 0.5);
                    source.level().addFreshEntity(mob);
                    stack.shrink(1);
                }
                return stack;
            });
        }
    }
}
