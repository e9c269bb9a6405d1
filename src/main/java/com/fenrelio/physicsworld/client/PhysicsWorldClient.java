/*
 * Binds the mod's menu types to their client screens during client setup. The registration is
 * queued with enqueueWork so it runs on the main thread rather than on the parallel setup thread,
 * and each menu type is resolved with get() only inside that queued task.
 */
package com.fenrelio.physicsworld.client;

import com.fenrelio.physicsworld.menu.ModMenus;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

public final class PhysicsWorldClient {
    public static void registerScreens(FMLClientSetupEvent event) {
        event.enqueueWork(() -> {
            // All four menu types open the same screen.
            MenuScreens.register(ModMenus.JOURNAL.get(), (menu, inventory, title) -> new PhysicsTableScreen(menu, inventory, title));
            MenuScreens.register(ModMenus.PHYSICS_TABLE.get(), (menu, inventory, title) -> new PhysicsTableScreen(menu, inventory, title));
            MenuScreens.register(ModMenus.NETHER_TABLE.get(), (menu, inventory, title) -> new PhysicsTableScreen(menu, inventory, title));
            MenuScreens.register(ModMenus.END_TABLE.get(), (menu, inventory, title) -> new PhysicsTableScreen(menu, inventory, title));
        });
    }
}
