/*
 * Wraps Forge's DeferredRegister so each registration returns a typed holder and is also recorded,
 * in order, in a shared entries list. The suppliers and factories run only when the delegate
 * invokes them, after register(BusGroup) has attached it to the event bus group. The Blocks and
 * Items subclasses fix the registry key and return DeferredBlock or DeferredItem. Items also
 * builds item properties that carry the item's registry id, and it keeps its own list for filling
 * a creative tab.
 */
package com.fenrelio.physicsworld.forge;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.eventbus.api.bus.BusGroup;

public class DeferredRegister<R> {
    protected final net.minecraftforge.registries.DeferredRegister<R> delegate;
    protected final String modid;
    /**
     * Every register path, including the base, Blocks and Items ones, adds its holder here, so
     * getEntries sees blocks, items and plain entries alike.
     */
    protected final List<DeferredHolder<R, ? extends R>> entries = new ArrayList<>();

    protected DeferredRegister(ResourceKey<? extends Registry<R>> key, String modid) {
        this.modid = modid;
        this.delegate = net.minecraftforge.registries.DeferredRegister.create(key, modid);
    }

    public static <R> DeferredRegister<R> create(ResourceKey<? extends Registry<R>> key, String modid) {
        return new DeferredRegister<>(key, modid);
    }

    public static Items createItems(String modid) {
        return new Items(modid);
    }

    public static Blocks createBlocks(String modid) {
        return new Blocks(modid);
    }

    public <T extends R> DeferredHolder<R, T> register(String name, Supplier<T> supplier) {
        DeferredHolder<R, T> holder = new DeferredHolder<>(delegate.register(name, supplier));
        entries.add(holder);
        return holder;
    }

    public <T extends R> DeferredHolder<R, T> register(String name, Function<Identifier, T> factory) {
        // The identifier is built inside the supplier, so a name "rod" under modid "physicsworld"
        // becomes physicsworld:rod only when the delegate constructs the entry.
        return register(name, () -> factory.apply(Identifier.fromNamespaceAndPath(modid, name)));
    }

    /**
     * Without this call the delegate is never attached, so none of the recorded suppliers run.
     */
    public void register(BusGroup group) {
        delegate.register(group);
    }

    public Collection<DeferredHolder<R, ? extends R>> getEntries() {
        // Returns a read-only view rather than a copy, so entries added later still show up
        // through it.
        return Collections.unmodifiableList(entries);
    }

    public static final class Blocks extends DeferredRegister<Block> {
        Blocks(String modid) {
            super(Registries.BLOCK, modid);
        }

        @Override
        public <T extends Block> DeferredBlock<T> register(String name, Function<Identifier, T> factory) {
            DeferredBlock<T> holder = new DeferredBlock<>(delegate.register(name, () -> factory.apply(Identifier.fromNamespaceAndPath(modid, name))));
            entries.add(holder);
            return holder;
        }
    }

    public static final class Items extends DeferredRegister<Item> {
        /**
         * Holds only items made through registerItem, so display skips anything registered through
         * the inherited register methods.
         */
        private final List<DeferredItem<?>> items = new ArrayList<>();

        Items(String modid) {
            super(Registries.ITEM, modid);
        }

        public <T extends Item> DeferredItem<T> registerItem(String name, Function<Item.Properties, T> factory) {
            // The properties get their id set to the item's registry key before the factory sees
            // them, so a factory that builds from this object inherits that id.
            DeferredItem<T> holder = new DeferredItem<>(delegate.register(name, () ->
                    factory.apply(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath(modid, name))))));
            items.add(holder);
            entries.add(holder);
            return holder;
        }

        public DeferredItem<Item> registerSimpleItem(String name) {
            return registerItem(name, Item::new);
        }

        public DeferredItem<Item> registerSimpleItem(String name, UnaryOperator<Item.Properties> settings) {
            // settings is applied to properties that already carry the id.
            return registerItem(name, properties -> new Item(settings.apply(properties)));
        }

        public DeferredItem<BlockItem> registerSimpleBlockItem(String name, Supplier<? extends Block> block) {
            // block.get() runs only when the item itself is constructed, not when this method is
            // called.
            return registerItem(name, properties -> new BlockItem(block.get(), properties));
        }

        public void display(CreativeModeTab.Output output) {
            // Adds items to the tab in the order registerItem was called.
            items.forEach(i -> output.accept(i.get()));
        }
    }
}
