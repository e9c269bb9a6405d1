/*
 * Storage keys for per-player research data, each pairing a save name with a codec and a default.
 * String lists default to an empty list and the issue flags default to false. PlayerResearchData
 * is the code here that reads and writes them.
 */
package com.fenrelio.physicsworld.research;

import com.fenrelio.physicsworld.forge.ResearchStorage;
import com.mojang.serialization.Codec;

import java.util.List;

/**
 * Per-player research data keys.
 */
public final class ModAttachments {
    /**
     * Ordered list of researched ids. PlayerResearchData rewrites it whenever loading changes the
     * list, including a change only in order.
     */
    public static final ResearchStorage.Key<List<String>> RESEARCHED_NODES = new ResearchStorage.Key<>(
            "researched_nodes",
            Codec.STRING.listOf(),
            List::of);

    public static final ResearchStorage.Key<List<String>> BLUEPRINTS = new ResearchStorage.Key<>(
            "blueprints",
            Codec.STRING.listOf(),
            List::of);

    public static final ResearchStorage.Key<List<String>> ANOMALIES = new ResearchStorage.Key<>(
            "anomalies",
            Codec.STRING.listOf(),
            List::of);

    /**
     * Completed experiment names. Loading keeps this list sorted and limited to experiment names
     * that appear in ExperimentRequirements.RESEARCH.
     */
    public static final ResearchStorage.Key<List<String>> EXPERIMENTS = new ResearchStorage.Key<>(
            "experiments",
            Codec.STRING.listOf(),
            List::of);

    /**
     * One-time flags, set only after the item has been placed in the inventory or its drop has
     * been added to the world.
     */
    public static final ResearchStorage.Key<Boolean> GUIDE_ISSUED = new ResearchStorage.Key<>(
            "guide_issued",
            Codec.BOOL,
            () -> false);

    public static final ResearchStorage.Key<Boolean> JOURNAL_ISSUED = new ResearchStorage.Key<>(
            "journal_issued",
            Codec.BOOL,
            () -> false);
}
