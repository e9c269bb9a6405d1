/*
 * Turns researched node ids into gameplay multipliers and ranges. Each method tests the most
 * advanced node first, so a stronger node overrides a weaker one.
 */
package com.fenrelio.physicsworld.physics;

import java.util.function.Predicate;

public final class PhysicsRules {
    private PhysicsRules() {}

    public static double knockback(Predicate<String> has) {
        // Where both nodes are present, gravity_weight wins, giving 0.55 rather than 0.75.
        return has.test("gravity_weight") ? 0.55 : has.test("mechanics_mass") ? 0.75 : 1.0;
    }

    public static double melee(Predicate<String> has, double horizontalSpeed) {
        double force = has.test("mechanics_force") ? 1.2 : 1.0;
        // The momentum bonus grows linearly up to a horizontal speed of 0.20 and is capped there.
        // For example, a speed of 0.1 gives 1.125, and with mechanics_force as well the result is
        // 1.35; the most it can reach is 1.5.
        double momentum = has.test("mechanics_momentum") ? 1.0 + 0.25 * Math.clamp(horizontalSpeed / 0.20, 0.0, 1.0) : 1.0;
        return force * momentum;
    }

    public static double fall(Predicate<String> has) {
        return has.test("gravity_potential") ? 0.60 : has.test("gravity_force") ? 0.80 : 1.0;
    }

    public static double fire(Predicate<String> has) {
        return has.test("thermodynamics_transfer") ? 0.70 : has.test("thermodynamics_heat") ? 0.85 : 1.0;
    }

    public static int pulseTicks(Predicate<String> has) {
        return has.test("electricity_voltage") ? 80 : has.test("electricity_current") ? 40 : 20;
    }

    public static int magnetRange(Predicate<String> has, boolean energized) {
        // The range of 7 needs both an energized state and electromagnetism; otherwise the range
        // falls back to the force or base value.
        return energized && has.test("magnetism_electromagnetism")
                ? 7
                : has.test("magnetism_force") ? 5 : 3;
    }

    public static int scanRange(Predicate<String> has) {
        return has.test("light_lens") ? 24 : has.test("light_refraction") ? 8 : 4;
    }
}
