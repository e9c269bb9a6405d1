/*
 * Static helpers that keep each deprecated platform access in one spot, so the deprecation warning
 * is suppressed at a single site rather than across the mod. Callers get constants, registry
 * values and flags from here instead of touching those APIs directly.
 */
package com.fenrelio.physicsworld.platform;

import com.fenrelio.physicsworld.forge.ClientOwner;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.fml.loading.FMLEnvironment;

public final class MinecraftPlatform {
    private MinecraftPlatform() {}

    @SuppressWarnings("deprecation")
    public static PushReaction immovable() {
        return PushReaction.IMMOVEABLE;
    }

    @SuppressWarnings("deprecation")
    public static void synchronizeVelocity(Entity entity) {
        entity.syncVelocity = true;
    }

    @SuppressWarnings("deprecation")
    public static List<Item> copperBlocks() {
        return Items.COPPER_BLOCK.asList();
    }

    @SuppressWarnings("deprecation")
    public static EntityType<? extends LivingEntity> pig() {
        return EntityTypes.PIG;
    }

    @SuppressWarnings("deprecation")
    public static Player tooltipPlayer(Item.TooltipContext context) {
        // Only a client distribution has a local player to read through ClientOwner. On a
        // dedicated server this returns null, so callers must handle a null player.
        return FMLEnvironment.dist.isClient() ? ClientOwner.player() : null;
    }

    @SuppressWarnings("deprecation")
    public static Item.TooltipContext tooltipContext(Level level, Player player) {
        return Item.TooltipContext.of(level);
    }
}
