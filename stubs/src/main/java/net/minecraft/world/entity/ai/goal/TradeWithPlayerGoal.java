// Stand-in for Minecraft's TradeWithPlayerGoal.
package net.minecraft.world.entity.ai.goal;

public class TradeWithPlayerGoal {
}
