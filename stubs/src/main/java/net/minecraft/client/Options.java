// Stand-in for Minecraft's Options: the video settings the mod reads, as plain values.
package net.minecraft.client;

public class Options {
    private final OptionInstance<Integer> renderDistance = new OptionInstance<>(12);
    private final OptionInstance<ParticleStatus> particles = new OptionInstance<>(ParticleStatus.ALL);
    private final OptionInstance<Integer> framerateLimit = new OptionInstance<>(120);

    public OptionInstance<Integer> renderDistance() {
        return renderDistance;
    }

    public OptionInstance<ParticleStatus> particles() {
        return particles;
    }

    public OptionInstance<Integer> framerateLimit() {
        return framerateLimit;
    }

    public enum ParticleStatus { ALL, DECREASED, MINIMAL }

    /**
     * Values here are fixed at construction; the game's OptionInstance also has set, so its
     * options can change.
     */
    public static class OptionInstance<T> {
        private final T value;

        public OptionInstance(T value) {
            this.value = value;
        }

        public T get() {
            return value;
        }
    }
}
