/*
 * Looks up a node's prerequisite ids and tests them against a ResearchProgress; an id with no
 * registered node gets an empty list and never counts as met.
 */
package com.fenrelio.physicsworld.research;

import java.util.List;

public final class ResearchRequirements {
    private ResearchRequirements() {
    }

    public static List<String> get(String id) {
        ResearchNode node = ResearchRegistry.get(id);
        return node == null ? List.of() : node.getRequirements();
    }

    public static boolean areMet(String id, ResearchProgress progress) {
        // Aliases are not resolved here, so "mass" is treated as unknown.
        return ResearchRegistry.get(id) != null && get(id).stream().allMatch(progress::isResearched);
    }
}
