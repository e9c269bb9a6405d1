// Stand-in for Minecraft's GoalSelector: the goals a mob registered.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.List;

public class GoalSelector {
    private final List<Goal> goals = new ArrayList<>();

    public void addGoal(int priority, Goal goal) {
        goals.add(goal);
    }
}
