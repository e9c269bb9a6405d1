/*
 * Maps some research ids to the experiment that must be completed before that research can be
 * unlocked. It answers that check against a caller-supplied test of which experiments are
 * completed.
 */
package com.fenrelio.physicsworld.research;

import java.util.Map;
import java.util.function.Predicate;

/** Experimental evidence required before selected theories become discoverable. */
public final class ExperimentRequirements {
    private ExperimentRequirements() {}

    public static final Map<String, String> RESEARCH = Map.of(
            "mechanics_mass", "mass",
            "mechanics_momentum", "collision",
            "gravity_force", "fall",
            "electricity_current", "circuit",
            "thermodynamics_heat", "heat");

    /**
     * The id goes through ResearchRegistry.canonicalId before lookup. Research with no mapped
     * experiment is always allowed. For example, allows("gravity_force", e -> false) is false
     * because "fall" is needed, while an unmapped id returns true whatever the predicate says.
     */
    public static boolean allows(String research, Predicate<String> completed) {
        String experiment = RESEARCH.get(ResearchRegistry.canonicalId(research));
        return experiment == null || completed.test(experiment);
    }
}
