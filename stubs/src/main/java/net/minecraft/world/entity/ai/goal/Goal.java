// Stand-in for Minecraft's Goal: a mob behaviour registered with the goal selector; the stand-in's goals do nothing.
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
}
