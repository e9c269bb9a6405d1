// Stand-in for Minecraft's MenuScreens: the screen factory registered for each menu type.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

/**
 * An unregistered type throws NullPointerException in create here, where Minecraft only logs a
 * warning.
 */
public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?>> SCREENS = new HashMap<>();

    public static <M extends AbstractContainerMenu> void register(MenuType<? extends M> type, ScreenConstructor<M> constructor) {
        SCREENS.put(type, constructor);
    }

    @SuppressWarnings("unchecked")
    public static <M extends AbstractContainerMenu> Screen create(MenuType<?> type, M menu, Inventory inventory, Component title) {
        return ((ScreenConstructor<M>) SCREENS.get(type)).create(menu, inventory, title);
    }

    public interface ScreenConstructor<M extends AbstractContainerMenu> {
        Screen create(M menu, Inventory inventory, Component title);
    }
}
