/*
 * Four quality levels, each giving a range used by visible, a per-tick particle count, an interval
 * and a glow layer count; visible decides whether an effect shows at a given squared distance and
 * facing.
 */
package com.fenrelio.physicsworld.graphics;

public enum GraphicsPreset {
    OFF(0, 0, 1, 0),
    LOW(16, 2, 8, 1),
    MEDIUM(24, 8, 4, 2),
    HIGH(32, 16, 2, 3);

    public final int range;
    public final int particlesPerTick;
    public final int interval;
    public final int glowLayers;

    GraphicsPreset(int range, int particlesPerTick, int interval, int glowLayers) {
        this.range = range;
        this.particlesPerTick = particlesPerTick;
        this.interval = interval;
        this.glowLayers = glowLayers;
    }

    public boolean visible(double distanceSq, double facingDot) {
        // OFF is never visible. Otherwise the squared distance must be within range squared, which
        // is 1,024 for HIGH. Anything closer than distance 2 shows regardless of facing, while
        // farther ones need facingDot above -0.15.
        return this != OFF && distanceSq <= range * range && (distanceSq < 4 || facingDot > -0.15);
    }
}
