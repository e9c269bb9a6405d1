package com.fenrelio.physicsworld.item;

import com.fenrelio.physicsworld.experiment.Experiments;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/**
 * Starts a fall measurement from the main hand, where Experiments follows the meter; Experiments
 * completes it when the holder lands.
 */
public final class FallMeterItem extends Item {
    public FallMeterItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
        if (!(player instanceof ServerPlayer sp)) return InteractionResult.SUCCESS;
        return Experiments.beginFall(sp) ? InteractionResult.SUCCESS : InteractionResult.FAIL;
    }
}
