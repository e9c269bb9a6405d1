// Stand-in for Minecraft's MoveTowardsRestrictionGoal: a registered goal with no behaviour.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class MoveTowardsRestrictionGoal extends Goal {
    public MoveTowardsRestrictionGoal(Mob mob, double speed) {
    }
}
