/*
 * Checks and performs research purchases against a ResearchProgress. The shorter purchase
 * overloads delegate to the six-argument form, defaulting to END, the last tier, and an experiment
 * check that accepts everything. That form tests conditions in a fixed order and returns the first
 * one that fails. Only on SUCCESS does it pay the cost through debit and then mark the research
 * done.
 */
package com.fenrelio.physicsworld.research;

import java.util.function.IntConsumer;
import java.util.function.IntSupplier;
import java.util.function.Predicate;

public final class ResearchService {
    public enum Result {
        SUCCESS,
        UNKNOWN,
        ALREADY_RESEARCHED,
        LOCKED,
        DEVICE_LOCKED,
        EXPERIMENT_REQUIRED,
        INSUFFICIENT_RESOURCES
    }

    private ResearchService() {
    }

    /**
     * Checks only existence, not-yet-researched and prerequisites; tier, experiments and cost are
     * left to purchase.
     */
    public static boolean canResearch(String id, ResearchProgress progress) {
        id = ResearchRegistry.canonicalId(id);
        return ResearchRegistry.get(id) != null
                && !progress.isResearched(id)
                && ResearchRequirements.areMet(id, progress);
    }

    public static Result purchase(
            String id, ResearchProgress progress, IntSupplier available, IntConsumer debit) {
        // END has the highest ordinal, so the tier check passes for any registered id.
        return purchase(id, progress, ResearchTier.END, available, debit);
    }

    public static Result purchase(
            String id,
            ResearchProgress progress,
            ResearchTier tier,
            IntSupplier available,
            IntConsumer debit) {
        return purchase(id, progress, tier, ignored -> true, available, debit);
    }

    public static Result purchase(
            String id,
            ResearchProgress progress,
            ResearchTier tier,
            Predicate<String> experiments,
            IntSupplier available,
            IntConsumer debit) {
        id = ResearchRegistry.canonicalId(id);
        ResearchNode node = ResearchRegistry.get(id);
        if (node == null) return Result.UNKNOWN;
        // Order decides the reported reason: a researched node yields ALREADY_RESEARCHED even if
        // the tier would also block it.
        if (progress.isResearched(id)) return Result.ALREADY_RESEARCHED;
        if (!tier.allows(id)) return Result.DEVICE_LOCKED;
        if (!ResearchRequirements.areMet(id, progress)) return Result.LOCKED;
        if (!ExperimentRequirements.allows(id, experiments)) return Result.EXPERIMENT_REQUIRED;
        // Example: gravity_density costs 6; with 5 available this returns INSUFFICIENT_RESOURCES
        // and nothing is debited or recorded.
        if (available.getAsInt() < node.getCost()) return Result.INSUFFICIENT_RESOURCES;
        // Payment happens before recording, and a zero-cost basic node still calls debit with 0.
        debit.accept(node.getCost());
        progress.research(id);
        return Result.SUCCESS;
    }
}
