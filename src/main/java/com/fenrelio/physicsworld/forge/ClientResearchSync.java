/*
 * Applies a server Sync payload on the client by storing its three lists in the local player's
 * persistent data, and drops payloads that arrive with no local player.
 */
package com.fenrelio.physicsworld.forge;

import com.fenrelio.physicsworld.research.ModAttachments;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

public final class ClientResearchSync {
    public static void receive(ForgeNetwork.Sync payload) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player != null) {
            // A LocalPlayer is not a ServerPlayer, so these writes never trigger another sync
            // back.
            ResearchStorage.set(player, ModAttachments.RESEARCHED_NODES, payload.ids());
            ResearchStorage.set(player, ModAttachments.EXPERIMENTS, payload.experiments());
            ResearchStorage.set(player, ModAttachments.BLUEPRINTS, payload.blueprints());
        }
    }

}
