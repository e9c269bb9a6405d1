// Stand-in for Minecraft's ParticleEngine: keeps the live client particles and ticks them.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.particles.DustParticleOptions;

/**
 * Each created particle is bare in this stub: the options, position and velocity are ignored,
 * unlike Minecraft's particles built from those arguments.
 */
public class ParticleEngine {
    public final List<Particle> particles = new ArrayList<>();

    public Particle createParticle(DustParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        Particle particle = new Particle();
        particles.add(particle);
        return particle;
    }

    public void tick() {
        particles.removeIf(p -> {
            if (p.isAlive()) p.tick();
            return !p.isAlive();
        });
    }
}
