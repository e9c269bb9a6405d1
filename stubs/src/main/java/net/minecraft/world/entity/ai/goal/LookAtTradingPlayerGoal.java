// Stand-in for Minecraft's LookAtTradingPlayerGoal: a registered goal with no behaviour.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.npc.villager.AbstractVillager;

public class LookAtTradingPlayerGoal extends Goal {
    public LookAtTradingPlayerGoal(AbstractVillager mob) {
    }
}
