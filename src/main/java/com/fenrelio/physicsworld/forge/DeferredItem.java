/*
 * A DeferredHolder typed for items, created by DeferredRegister.Items when an item is registered.
 */
package com.fenrelio.physicsworld.forge;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.RegistryObject;

public final class DeferredItem<T extends Item> extends DeferredHolder<Item, T> {
    DeferredItem(RegistryObject<T> object) {
        super(object);
    }
}
