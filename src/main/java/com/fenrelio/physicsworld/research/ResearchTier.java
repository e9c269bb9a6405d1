/*
 * Orders device tiers from JOURNAL to END and maps each research id to the lowest tier that may
 * unlock it; a tier allows a research when its ordinal is at least that tier's. Ids resolve
 * through ResearchRegistry.canonicalId before lookup. Each tier also supplies a translation key
 * and two color constants.
 */
package com.fenrelio.physicsworld.research;

import java.util.Locale;
import java.util.Set;

/**
 * Gating compares ordinals, so reordering these constants changes which devices can unlock what.
 */
public enum ResearchTier {
    JOURNAL,
    OVERWORLD,
    NETHER,
    END;

    private static final Set<String> JOURNAL_IDS = Set.of(
            "mechanics_basic",
            "mechanics_mass",
            "mechanics_momentum",
            "gravity_basic",
            "gravity_weight",
            "electricity_basic",
            "electricity_charge",
            "thermodynamics_basic",
            "thermodynamics_temperature",
            "light_basic",
            "light_reflection",
            "magnetism_basic",
            "magnetism_field");
    private static final Set<String> MIDDLE_IDS = Set.of(
            "mechanics_force",
            "gravity_density",
            "electricity_conductivity",
            "thermodynamics_heat",
            "light_refraction");
    private static final Set<String> FINAL_IDS = Set.of(
            "mechanics_energy",
            "gravity_potential",
            "electricity_circuit",
            "thermodynamics_expansion",
            "light_spectrum",
            "magnetism_electromagnetism");

    // Registered ids not listed in any set fall into the NETHER tier.
    public static ResearchTier required(String id) {
        id = ResearchRegistry.canonicalId(id);
        if (ResearchRegistry.get(id) == null) {
            throw new IllegalArgumentException("Unknown research: " + id);
        }
        // Sets are tested JOURNAL first, then middle, then final, so an id in several sets gets
        // the earliest tier; for example electricity_current, in none, requires NETHER.
        return JOURNAL_IDS.contains(id)
                ? JOURNAL
                : MIDDLE_IDS.contains(id)
                        ? OVERWORLD
                        : FINAL_IDS.contains(id) ? END : NETHER;
    }

    public boolean allows(String id) {
        // The existence check comes first so unknown ids return false instead of reaching the
        // throw in required; OVERWORLD.allows("electricity_current") compares 1 with 2 and is
        // false.
        return ResearchRegistry.get(ResearchRegistry.canonicalId(id)) != null
                && this.ordinal() >= required(id).ordinal();
    }

    public String titleKey() {
        // Example: NETHER gives "physicsworld.device.nether".
        return "physicsworld.device." + name().toLowerCase(Locale.ROOT);
    }

    public int accent() {
        return switch (this) {
            case JOURNAL -> 0xFF75BDB5;
            case OVERWORLD -> 0xFF69B9E8;
            case NETHER -> 0xFFE68B51;
            case END -> 0xFFBB8DEB;
        };
    }

    public int background() {
        return switch (this) {
            case JOURNAL -> 0xFFE3DDD0;
            case OVERWORLD -> 0xFF121D28;
            case NETHER -> 0xFF251A19;
            case END -> 0xFF201A2E;
        };
    }
}
