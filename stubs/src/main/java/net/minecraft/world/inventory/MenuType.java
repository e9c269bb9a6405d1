// Stand-in for Minecraft's MenuType: builds the client-side menu of a registered menu kind.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlags;

public class MenuType<T extends AbstractContainerMenu> {
    private final MenuSupplier<T> supplier;

    public MenuType(MenuSupplier<T> supplier, FeatureFlags flags) {
        this.supplier = supplier;
    }

    public T create(int containerId, Inventory inventory) {
        return supplier.create(containerId, inventory);
    }

    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int containerId, Inventory inventory);
    }
}
