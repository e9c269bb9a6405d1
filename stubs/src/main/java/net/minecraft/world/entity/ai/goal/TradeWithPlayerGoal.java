// Stand-in for Minecraft's TradeWithPlayerGoal: a registered goal with no behaviour.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.npc.villager.AbstractVillager;

public class TradeWithPlayerGoal extends Goal {
    public TradeWithPlayerGoal(AbstractVillager mob) {
    }
}
