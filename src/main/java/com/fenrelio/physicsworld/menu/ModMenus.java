/*
 * Registers the menu types for the physics table, the research journal and the nether and end
 * tables, each producing a PhysicsTableMenu. Each registered type is bound to one research tier,
 * and the menu constructor chooses its own menu type from that tier, so the two must stay paired.
 */
package com.fenrelio.physicsworld.menu;

import com.fenrelio.physicsworld.forge.DeferredHolder;
import com.fenrelio.physicsworld.forge.DeferredRegister;
import com.fenrelio.physicsworld.research.ResearchTier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;

public final class ModMenus {
    private ModMenus() {
    }

    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "physicsworld");
    /**
     * Uses the two-argument constructor, which defaults to the OVERWORLD tier and a NULL level
     * access.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<PhysicsTableMenu>> PHYSICS_TABLE = MENUS.register("physics_table", () -> new MenuType<>(PhysicsTableMenu::new, FeatureFlags.DEFAULT_FLAGS));
    public static final DeferredHolder<MenuType<?>, MenuType<PhysicsTableMenu>> JOURNAL = register("research_journal", ResearchTier.JOURNAL);
    public static final DeferredHolder<MenuType<?>, MenuType<PhysicsTableMenu>> NETHER_TABLE = register("nether_physics_table", ResearchTier.NETHER);
    public static final DeferredHolder<MenuType<?>, MenuType<PhysicsTableMenu>> END_TABLE = register("end_physics_table", ResearchTier.END);

    /**
     * The lambda captures the tier, so a menu built by this type always carries the tier it was
     * registered with.
     */
    private static DeferredHolder<MenuType<?>, MenuType<PhysicsTableMenu>> register(String id, ResearchTier tier) {
        return MENUS.register(id, () -> new MenuType<>((window, inv) -> new PhysicsTableMenu(window, inv, tier), FeatureFlags.DEFAULT_FLAGS));
    }
}
