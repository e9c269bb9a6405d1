/*
 * Computes a radial graph layout. Each research type gets a spoke from the center, and that type's
 * nodes are placed outward along it in registry iteration order. The returned map keeps that order
 * and cannot be modified.
 */
package com.fenrelio.physicsworld.research;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Shared, immutable graph layout of the research nodes. */
public final class ResearchLayout {
    public record Position(double x, double y) {}

    private ResearchLayout() {}

    public static Map<String, Position> positions() {
        Map<String, Position> result = new LinkedHashMap<>();
        for (ResearchType type : ResearchType.values()) {
            // Spokes start straight up at -90° and step 60° per ordinal, so six types fill the
            // circle; for example, ordinal 1 lies at -30°.
            double angle = Math.toRadians(-90 + type.ordinal() * 60);
            int depth = 0;
            for (ResearchNode node : ResearchRegistry.getAll().values()) {
                if (node.getType() != type) continue;
                // The first node of a type sits at radius 70 and each later node 56 farther out:
                // 70, 126, 182.
                double radius = 70 + depth++ * 56;
                result.put(node.getId(), new Position(Math.cos(angle) * radius, Math.sin(angle) * radius));
            }
        }
        return Collections.unmodifiableMap(result);
    }
}
