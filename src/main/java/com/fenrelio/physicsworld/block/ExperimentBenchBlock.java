package com.fenrelio.physicsworld.block;

import com.fenrelio.physicsworld.experiment.Experiments;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A bench that runs one of two experiments when used: the collision experiment or the balance (weighing). */
public final class ExperimentBenchBlock extends Block {

    /** Which experiment this bench runs: collision (true) or the balance (false). */
    private final boolean collision;

    /**
     * The flag is fixed per block instance, so each experiment needs its own registered block.
     */
    public ExperimentBenchBlock(BlockBehaviour.Properties props, boolean collision) {
        super(props);
        this.collision = collision;
    }

    // Shared bench body: the top and two legs.
    private static final VoxelShape BASE = Shapes.or(
        box(1, 10, 1, 15, 12, 15),       // top
        box(2, 0, 2, 4, 10, 4),          // leg
        box(12, 0, 12, 14, 10, 14));     // leg
    /** Collision bench: the base plus two blocks on the top. */
    private static final VoxelShape COLLISION = Shapes.or(BASE,
        box(3, 12, 5, 6, 15, 11),        // left block
        box(10, 12, 5, 13, 15, 11));     // right block
    /** Balance bench: the base plus a pillar, a beam and two pans. */
    private static final VoxelShape BALANCE = Shapes.or(BASE,
        box(7, 12, 7, 9, 20, 9),          // pillar
        box(2, 18, 7, 14, 20, 9),         // beam
        box(1, 14, 5, 5, 15, 11),         // left pan
        box(11, 14, 5, 15, 15, 11));      // right pan
    /**
     * Box units are sixteenths of a block. The balance pillar and beam reach 20, past the top of
     * the block space.
     */
    @Override protected VoxelShape getShape(BlockState s, BlockGetter g, BlockPos p, CollisionContext ctx) {
        return collision ? COLLISION : BALANCE;
    }

    /** Runs the experiment for a nearby player who may interact here. */
    @Override protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                                         BlockHitResult hit) {
        // The client only reports success. The server alone checks access and runs the experiment.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // 36 is a squared distance, so the player must be within 6 blocks of the block's centre.
        if (!(player instanceof ServerPlayer sp) || !level.mayInteract(sp, pos)
                || sp.distanceToSqr(Vec3.atCenterOf(pos)) > 36)
            return InteractionResult.FAIL;
        // FAIL is returned when the experiment itself reports that it did not run.
        return (collision ? Experiments.collide(sp, pos)
                          : Experiments.weigh(sp))
            ? InteractionResult.SUCCESS : InteractionResult.FAIL;
    }
}
