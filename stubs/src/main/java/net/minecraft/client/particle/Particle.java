// Stand-in for Minecraft's Particle: a point that drifts by its motion until its lifetime ends or it is removed.
package net.minecraft.client.particle;

public class Particle {
    public double x, y, z;
    private final double xd, yd, zd;
    private int age;
    private final int lifetime = 20;
    private boolean removed;

    public Particle(double x, double y, double z, double xd, double yd, double zd) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
    }

    public void tick() {
        x += xd;
        y += yd;
        z += zd;
        if (++age >= lifetime) remove();
    }

    public void remove() {
        removed = true;
    }

    public boolean isAlive() {
        return !removed;
    }
}
