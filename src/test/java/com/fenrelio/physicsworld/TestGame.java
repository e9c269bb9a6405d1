package com.fenrelio.physicsworld;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import standin.Launcher;

/**
 * Starts the mod in the stand-in game once per test JVM, as the launcher does, with the game
 * tests registered.
 */
public final class TestGame {
    private static MinecraftServer server;

    private TestGame() {}

    public static synchronized MinecraftServer server() {
        if (server == null) {
            System.setProperty("physicsworld.integrationTests", "true");
            try {
                server = Launcher.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    public static ServerPlayer login() {
        return Launcher.login(server(), "Tester");
    }

    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) Launcher.tick(server());
    }
}
