// Stand-in for Minecraft's Minecraft: the one client with its player, level, screen, window, options and resources.
package net.minecraft.client;

import java.util.Optional;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    private final Thread thread = Thread.currentThread();
    private final Window window = new Window();
    public final Font font = new Font();
    public final Options options = new Options();
    public final GameRenderer gameRenderer = new GameRenderer();
    public final Gui gui = new Gui();
    public final ParticleEngine particleEngine = new ParticleEngine();
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public Window getWindow() {
        return window;
    }

    public boolean isSameThread() {
        return Thread.currentThread() == thread;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    public void setScreenAndShow(Screen screen) {
        setScreen(screen);
    }

    public ResourceManager getResourceManager() {
        return id -> Optional.ofNullable(Minecraft.class.getResource("/assets/" + id.getNamespace() + "/" + id.getPath())).map(url -> url::openStream);
    }

    public interface ResourceManager {
        Optional<Resource> getResource(Identifier id);
    }

    public static class Window {
        public int width = 854;
        public int height = 480;
        public int guiScale = 2;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getGuiScaledWidth() {
            return (width + guiScale - 1) / guiScale;
        }

        public int getGuiScaledHeight() {
            return (height + guiScale - 1) / guiScale;
        }
    }

    public static class GameRenderer {
        private final Camera camera = new Camera();

        public Camera mainCamera() {
            return camera;
        }
    }

    public class Gui {
        public Object overlay;

        public Screen screen() {
            return screen;
        }

        public Object overlay() {
            return overlay;
        }
    }
}
