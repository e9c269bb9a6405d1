// Stand-in for Minecraft's ItemCooldowns: per-item cooldowns counted in the owner's ticks.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, Integer> ends = new HashMap<>();
    private int tickCount;

    public boolean isOnCooldown(ItemStack stack) {
        return ends.getOrDefault(stack.getItem(), 0) > tickCount;
    }

    public void addCooldown(ItemStack stack, int ticks) {
        ends.put(stack.getItem(), tickCount + ticks);
    }

    public void tick() {
        tickCount++;
    }
}
