// Stand-in for Minecraft's CreativeModeTab: a titled tab whose generator lists the items it shows.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;

public class CreativeModeTab {
    private final Component title;
    private final BiConsumer<Object, Output> generator;

    private CreativeModeTab(Builder builder) {
        title = builder.title;
        generator = builder.generator;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Component getDisplayName() {
        return title;
    }

    public List<ItemStack> getDisplayItems() {
        List<ItemStack> items = new ArrayList<>();
        // Builds a new list on every call and passes null as the generator's first argument.
        // Minecraft instead lists contents built once with display parameters.
        generator.accept(null, item -> items.add(new ItemStack(item)));
        return items;
    }

    public interface Output {
        void accept(Item item);
    }

    public static class Builder {
        private Component title;
        private BiConsumer<Object, Output> generator;

        public Builder title(Component title) {
            this.title = title;
            return this;
        }

        /**
         * Ignored here, as is icon; Minecraft uses them to order the tab and to draw it.
         */
        @SafeVarargs
        public final Builder withTabsBefore(ResourceKey<CreativeModeTab>... tabs) {
            return this;
        }

        public Builder icon(Supplier<ItemStack> icon) {
            return this;
        }

        public Builder displayItems(BiConsumer<Object, Output> generator) {
            this.generator = generator;
            return this;
        }

        public CreativeModeTab build() {
            return new CreativeModeTab(this);
        }
    }
}
