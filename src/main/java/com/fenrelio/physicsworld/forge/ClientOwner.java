/*
 * Returns the client's current local player, which may be null when none exists.
 */
package com.fenrelio.physicsworld.forge;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

public final class ClientOwner {
    public static Player player() {
        return Minecraft.getInstance().player;
    }

}
