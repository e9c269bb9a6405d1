// Stand-in for Minecraft's GoalSelector: takes the goals a mob registers; the stand-in runs none.
package net.minecraft.world.entity.ai.goal;

public class GoalSelector {
    public void addGoal(int priority, Goal goal) {
    }
}
