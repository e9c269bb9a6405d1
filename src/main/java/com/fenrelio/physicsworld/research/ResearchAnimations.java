/*
 * Per-frame state for the research screen: smoothed hover values for every registered node and a
 * 0.9 s celebration for newly researched nodes. update is called once per frame with a nanosecond
 * clock. The first call only records the researched set, so nodes already complete when the screen
 * opens do not celebrate. With effects off, hover values snap to their target and all celebrations
 * are cleared.
 */
package com.fenrelio.physicsworld.research;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Frame-rate independent animation and milestone queue for the research screen. */
public final class ResearchAnimations {
    private final Set<String> known = new HashSet<>();
    private final Map<String, Double> hovers = new HashMap<>();
    private final Map<String, Long> completedAt = new HashMap<>();
    private long previousFrame;
    private boolean initialized;

    public void update(Set<String> researched, String hovered, long now, boolean effects) {
        // Frame delta in seconds, zero on the first call and capped at 0.1 so a long stall does
        // not make the animation jump.
        double delta = initialized ? Math.clamp((now - previousFrame) / 1_000_000_000.0, 0.0, 0.1) : 0.0;
        if (initialized && effects) {
            for (String id : researched) {
                if (!known.contains(id)) completedAt.put(id, now);
            }
        }
        known.clear();
        known.addAll(researched);
        for (String id : ResearchRegistry.getAll().keySet()) {
            double target = id.equals(hovered) ? 1.0 : 0.0;
            double current = hovers.getOrDefault(id, 0.0);
            // Exponential easing at rate 14 per second. At 60 fps the delta is about 0.0167,
            // giving a factor of 1 - e^-0.233 ≈ 0.21, so about a fifth of the remaining gap closes
            // each frame.
            hovers.put(id, effects ? current + (target - current) * (1.0 - Math.exp(-14.0 * delta)) : target);
        }
        completedAt.entrySet().removeIf(entry -> !effects || now - entry.getValue() >= 900_000_000L);
        previousFrame = now;
        initialized = true;
    }

    public double hover(String id) { return hovers.getOrDefault(id, 0.0); }

    public double completion(String id, long now) {
        Long start = completedAt.get(id);
        // A node with no running celebration reports 1.0. Otherwise the value rises linearly over
        // 0.9 s; for example, 450 ms in gives 0.5.
        return start == null ? 1.0 : Math.clamp((now - start) / 900_000_000.0, 0.0, 1.0);
    }

    public boolean celebrating(String id) { return completedAt.containsKey(id); }
}
