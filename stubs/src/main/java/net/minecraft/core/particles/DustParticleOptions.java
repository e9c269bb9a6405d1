// Stand-in for Minecraft's DustParticleOptions: the colour and scale of a dust particle.
package net.minecraft.core.particles;

public record DustParticleOptions(int color, float scale) {
}
