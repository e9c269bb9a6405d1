package com.fenrelio.physicsworld.item;

import com.fenrelio.physicsworld.client.FieldGuideScreen;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/**
 * Opens the field guide screen on the client.
 */
public final class FieldGuideItem extends Item {
    public FieldGuideItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // FieldGuideScreen touches Minecraft, so it is only reached on the client side.
        if (level.isClientSide()) ClientScreen.open();
        return InteractionResult.SUCCESS;
    }

    private static final class ClientScreen {
        static void open() {
            FieldGuideScreen.open();
        }
    }
}
