// Stand-in for Minecraft's MerchantResultSlot: the result slot of a merchant container; trading needs the real game.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.player.Player;

public class MerchantResultSlot extends Slot {
    public MerchantResultSlot(Player player, AbstractVillager merchant, MerchantContainer slots, int slot, int x, int y) {
        super(slots, slot);
    }
}
