/*
 * Keeps a player's researched ids in insertion order. Every id passes through
 * ResearchRegistry.canonicalId on both write and lookup, so the same canonical id is stored once.
 */
package com.fenrelio.physicsworld.research;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Order-preserving research save model with canonicalized ids. */
public final class ResearchProgress {
    private final Set<String> researchedNodes = new LinkedHashSet<>();

    public boolean isResearched(String id) { return researchedNodes.contains(ResearchRegistry.canonicalId(id)); }

    public void research(String id) { researchedNodes.add(ResearchRegistry.canonicalId(id)); }

    public int researchedCount() { return researchedNodes.size(); }

    public void clear() { researchedNodes.clear(); }

    /**
     * Returns an unmodifiable snapshot, so callers may research more ids while iterating it.
     */
    public List<String> toList() { return List.copyOf(researchedNodes); }

    /**
     * Keeps the input order; entries that repeat after canonicalization are dropped.
     */
    public static ResearchProgress fromList(List<String> ids) {
        var progress = new ResearchProgress();
        for (String id : ids) progress.research(id);
        return progress;
    }
}
