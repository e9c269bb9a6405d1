/*
 * An item that, when used, adds its design to the player's learned blueprints stored in
 * ResearchStorage under ModAttachments.BLUEPRINTS, consumes one item and announces the blueprint
 * by name. If the design is already known, use fails and the stack is left untouched.
 */
package com.fenrelio.physicsworld.item;

import com.fenrelio.physicsworld.forge.ResearchStorage;
import com.fenrelio.physicsworld.research.ModAttachments;

import java.util.List;
import java.util.TreeSet;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/**
 * Enseigne un plan au joueur ; l'objet n'est consommé que si le plan est nouveau.
 */
public final class BlueprintItem extends Item {
    /**
     * The design id is stored in the BLUEPRINTS list and appended to item.physicsworld.blueprint_
     * to build the name in the learned message.
     */
    private final String design;

    public BlueprintItem(Properties props, String design) {
        super(props);
        this.design = design;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        if (!(player instanceof ServerPlayer p) || p.isSpectator()) return InteractionResult.FAIL;
        // The copy into a TreeSet makes add a duplicate check and keeps the saved list sorted
        // without repeats; for example, known [optics, lever] plus magnet saves [lever, magnet,
        // optics].
        TreeSet<String> known = new TreeSet<>(ResearchStorage.get(p, ModAttachments.BLUEPRINTS));
        if (!known.add(design)) return InteractionResult.FAIL;
        // The list is written back before the stack shrinks, and a known design returns earlier,
        // so a repeated blueprint never costs an item.
        ResearchStorage.set(p, ModAttachments.BLUEPRINTS, List.copyOf(known));
        p.getItemInHand(hand).shrink(1);
        p.getInventory().setChanged();
        p.sendSystemMessage(Component.translatable("physicsworld.blueprint.learned", Component.translatable("item.physicsworld.blueprint_" + design)));
        return InteractionResult.SUCCESS;
    }
}
