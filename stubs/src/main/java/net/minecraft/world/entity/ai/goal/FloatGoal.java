// Stand-in for Minecraft's FloatGoal: a registered goal with no behaviour.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
    public FloatGoal(Mob mob) {
    }
}
