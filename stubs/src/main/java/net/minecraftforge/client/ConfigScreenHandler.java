// Stand-in for Forge's ConfigScreenHandler: the factory a mod registers for its config screen, asked for by the mod list.
package net.minecraftforge.client;

import java.util.Optional;
import java.util.function.BiFunction;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.fml.ModList;

public final class ConfigScreenHandler {
    /** The mod list's config button: the screen the mod registered, over the list it returns to. */
    public static Optional<Screen> getScreenFor(String modId, Screen modList) {
        return Optional.ofNullable(ModList.MODS.get(modId)).map(mod -> mod.extensions.get(ConfigScreenFactory.class))
                .map(factory -> ((ConfigScreenFactory) factory.get()).screenFunction().apply(Minecraft.getInstance(), modList));
    }

    public record ConfigScreenFactory(BiFunction<Minecraft, Screen, Screen> screenFunction) {
    }
}
