/*
 * Wraps a Forge RegistryObject as a Supplier and resolves the registered value or its Holder only
 * when asked.
 */
package com.fenrelio.physicsworld.forge;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraftforge.registries.RegistryObject;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    protected final RegistryObject<T> object;

    DeferredHolder(RegistryObject<T> object) {
        this.object = object;
    }

    /**
     * orElseThrow throws NoSuchElementException when the registry object has no holder to give.
     */
    public Holder<T> holder() {
        return object.getHolder().orElseThrow();
    }

    @Override
    public T get() {
        return object.get();
    }

    public T value() {
        return get();
    }
}
