// Stand-in for Minecraft's MerchantContainer: two payment slots and a result slot; trading needs the real game, so no result is made.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.npc.villager.AbstractVillager;

public class MerchantContainer extends SimpleContainer {
    public MerchantContainer(AbstractVillager merchant) {
        super(3);
    }

    public void setSelectionHint(int index) {
    }
}
