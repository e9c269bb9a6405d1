/*
 * A DeferredHolder typed for blocks, constructed within this package as DeferredRegister.Blocks
 * does.
 */
package com.fenrelio.physicsworld.forge;

import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.RegistryObject;

public final class DeferredBlock<T extends Block> extends DeferredHolder<Block, T> {
    DeferredBlock(RegistryObject<T> object) {
        super(object);
    }
}
