/*
 * An item that stacks to one and, when used on the server, opens the physics table menu at the
 * JOURNAL research tier with no block position attached.
 */
package com.fenrelio.physicsworld.item;

import com.fenrelio.physicsworld.menu.PhysicsTableMenu;
import com.fenrelio.physicsworld.research.ResearchTier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public final class ResearchJournalItem extends Item {
    public ResearchJournalItem(Properties props) {
        super(props.stacksTo(1));
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (player instanceof ServerPlayer sp) {
            sp.openMenu(new SimpleMenuProvider(
                    (id, inv, p) -> new PhysicsTableMenu(id, inv, ContainerLevelAccess.NULL, ResearchTier.JOURNAL, hand),
                    Component.translatable("item.physicsworld.research_journal")));
        }
        // SUCCESS is returned on both sides, including the client, where no menu is opened.
        return InteractionResult.SUCCESS;
    }
}
