// Stand-in for Minecraft's Minecraft: the one client with its player, level, screen, cursor, window, options, resources, entity renderers and integrated server; ticks its level and particles; renders the screen into an image.
package net.minecraft.client;

import java.util.Optional;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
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
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    public MinecraftServer singleplayerServer;
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    // The cursor in GUI-scaled coordinates, as the mouse handler keeps it.
    public double mouseX, mouseY;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public Window getWindow() {
        return window;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    /** The client tick (before ClientTickEvent.Post): blocks around the player animate, particles age. */
    public void tick() {
        if (level != null && player != null) level.animateTick(player.blockPosition());
        particleEngine.tick();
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

    /** One frame of the GUI: the open screen drawn at the cursor into an image of the GUI size. */
    public GuiGraphicsExtractor render() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        if (screen != null) screen.extractRenderState(graphics, (int) mouseX, (int) mouseY, 0);
        graphics.finish();
        return graphics;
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
        private final int guiScale = 2;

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
        public Screen screen() {
            return screen;
        }

        // The stand-in shows no loading overlay.
        public Object overlay() {
            return null;
        }
    }
}
