// Stand-in for Minecraft's LookAtTradingPlayerGoal.
package net.minecraft.world.entity.ai.goal;

public class LookAtTradingPlayerGoal {
}
