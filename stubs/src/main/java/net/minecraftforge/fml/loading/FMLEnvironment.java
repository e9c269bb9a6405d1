// Stand-in for Forge's FMLEnvironment: the stand-in game is one client JVM holding server and client.
package net.minecraftforge.fml.loading;

public final class FMLEnvironment {
    public static final Dist dist = Dist.CLIENT;

    public enum Dist {
        CLIENT;

        public boolean isClient() {
            return this == CLIENT;
        }
    }
}
