/*
 * Provides a table block with a detailed fixed outline that opens a research menu tied to a
 * ResearchTier. Each block instance holds its tier, which selects both the menu's tier argument
 * and the translated title. Menus open only on the server for server players, and the block also
 * forwards display ticks to the client graphics layer.
 */
package com.fenrelio.physicsworld.block;

import com.fenrelio.physicsworld.client.ClientGraphics;
import com.fenrelio.physicsworld.menu.PhysicsTableMenu;
import com.fenrelio.physicsworld.research.ResearchTier;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The Physics Table: opens the physics table menu for its research tier.
 */
public class PhysicsTableBlock extends Block {

    /**
     * The union of boxes is built once and shared by every state and instance, because the outline
     * never depends on state.
     */
    private static final VoxelShape SHAPE = Shapes.or(
        Block.box(0, 11, 0, 16, 13, 16), // table top
        Block.box(2, 0, 2, 4, 11, 4), Block.box(12, 0, 2, 14, 11, 4), // legs
        Block.box(2, 0, 12, 4, 11, 14), Block.box(12, 0, 12, 14, 11, 14),
        Block.box(2, 1, 2, 14, 3, 14), // stretcher below
        Block.box(4, 13, 5, 12, 14, 11),
        Block.box(6, 14, 7, 10, 16, 9),
        Block.box(1, 13, 1, 4, 15, 4), Block.box(12, 13, 12, 15, 15, 15),
        Block.box(0, 9, 5, 2, 11, 11), Block.box(14, 9, 5, 16, 11, 11));

    @Override protected VoxelShape getShape(BlockState s, BlockGetter g, BlockPos p, CollisionContext ctx) { return SHAPE; }

    /**
     * Client display ticks only; these pass the block to the client graphics layer and do not
     * touch the menu.
     */
    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        ClientGraphics.observe(level, pos, state);
    }

    /**
     * Fixed per block instance, so separate blocks are registered for different tiers.
     */
    private final ResearchTier tier;

    /**
     * Falls back to the overworld tier when no tier is given.
     */
    public PhysicsTableBlock(BlockBehaviour.Properties properties) { this(properties, ResearchTier.OVERWORLD); }
    public PhysicsTableBlock(BlockBehaviour.Properties properties, ResearchTier tier) {
        super(properties); this.tier = tier;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // The client side opens nothing; the server opens the menu, and vanilla syncs it to the
        // client.
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
            // Overworld keeps the plain "menu.physicsworld.physics_table" key; any other tier
            // prefixes its lowercase name, as in "<tier>_physics_table". Locale.ROOT keeps that
            // lowercasing the same on every system locale.
            MenuProvider provider = new SimpleMenuProvider(
                    (containerId, inventory, p) -> new PhysicsTableMenu(containerId, inventory, ContainerLevelAccess.create(level, pos), tier, null),
                    Component.translatable("menu.physicsworld." + (tier == ResearchTier.OVERWORLD ? "physics_table" : tier.name().toLowerCase(Locale.ROOT) + "_physics_table")));
            serverPlayer.openMenu(provider);
        }
        // SUCCESS is returned on both sides, even when no menu opened, so the hand swings and the
        // click is consumed.
        return InteractionResult.SUCCESS;
    }
}
