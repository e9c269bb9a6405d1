/*
 * Builds the client-side Forge config spec, with a top-level researchEffects switch and a
 * "graphics" section holding the preset and per-feature toggles. preset() treats researchEffects
 * as a master switch: when it is false the effective preset is OFF, whatever preset is stored.
 * select and toggleEffects change both values together and save the spec straight away.
 */
package com.fenrelio.physicsworld.config;

import com.fenrelio.physicsworld.graphics.GraphicsPreset;

import net.minecraftforge.common.ForgeConfigSpec;

public final class PhysicsClientConfig {
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.BooleanValue RESEARCH_EFFECTS;
    public static final ForgeConfigSpec.EnumValue<GraphicsPreset> GRAPHICS_PRESET;
    public static final ForgeConfigSpec.BooleanValue LABORATORY_EFFECTS;
    public static final ForgeConfigSpec.BooleanValue ANOMALY_EFFECTS;
    public static final ForgeConfigSpec.BooleanValue EXTRA_PARTICLES;
    public static final ForgeConfigSpec.BooleanValue UI_ANIMATIONS;
    public static final ForgeConfigSpec.BooleanValue RECOMMENDATION_SHOWN;

    static {
        var b = new ForgeConfigSpec.Builder();
        RESEARCH_EFFECTS = b
                .comment("Soft hover transitions, completion particles and animated research links. Disable for reduced motion.")
                .define("researchEffects", true);
        // Every key defined between push and pop is nested under "graphics". The pop must come
        // before build so the section is closed.
        b.push("graphics");
        GRAPHICS_PRESET = b
                .comment("Conservative LOW default. HIGH adds vanilla local effects, not global illumination, shadows or reflections.")
                .defineEnum("preset", GraphicsPreset.LOW);
        LABORATORY_EFFECTS = b.define("laboratoryEffects", true);
        ANOMALY_EFFECTS = b.define("anomalyEffects", true);
        EXTRA_PARTICLES = b.define("extraParticles", true);
        UI_ANIMATIONS = b.define("uiAnimations", true);
        RECOMMENDATION_SHOWN = b.define("recommendationShown", false);
        b.pop();
        SPEC = b.build();
    }

    private PhysicsClientConfig() {}

    /**
     * The stored preset is left alone when effects are switched off, so turning them back on
     * restores the earlier choice.
     */
    public static GraphicsPreset preset() {
        return RESEARCH_EFFECTS.get() ? GRAPHICS_PRESET.get() : GraphicsPreset.OFF;
    }

    public static boolean animations() {
        return preset() != GraphicsPreset.OFF && UI_ANIMATIONS.get();
    }

    /**
     * Keeps the two values in step: choosing OFF also clears researchEffects, and any other preset
     * sets it.
     */
    public static void select(GraphicsPreset value) {
        GRAPHICS_PRESET.set(value);
        RESEARCH_EFFECTS.set(value != GraphicsPreset.OFF);
        SPEC.save();
    }

    /**
     * When the effective preset is OFF, this turns effects on. A stored OFF is first raised to
     * LOW, otherwise preset() would still return OFF. Otherwise only the master switch is cleared
     * and the stored preset is kept.
     */
    public static void toggleEffects() {
        if (preset() == GraphicsPreset.OFF) {
            if (GRAPHICS_PRESET.get() == GraphicsPreset.OFF) GRAPHICS_PRESET.set(GraphicsPreset.LOW);
            RESEARCH_EFFECTS.set(true);
        } else {
            RESEARCH_EFFECTS.set(false);
        }
        SPEC.save();
    }

    /**
     * Returns 0 whenever animations() is false, including when the effective preset is OFF.
     */
    public static int glowLayers() {
        return animations() ? preset().glowLayers : 0;
    }
}
