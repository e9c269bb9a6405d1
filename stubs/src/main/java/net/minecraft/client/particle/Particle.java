// Stand-in for Minecraft's Particle: lives 20 client ticks unless removed sooner.
package net.minecraft.client.particle;

public class Particle {
    private int age;
    private boolean removed;

    void tick() {
        if (++age >= 20) remove();
    }

    public void remove() {
        removed = true;
    }

    public boolean isAlive() {
        return !removed;
    }
}
