// Stand-in for Minecraft's BlockItem: an item that stands for a block.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    public BlockItem(Block block, Properties properties) {
        super(properties);
        BY_BLOCK.put(block, this);
    }
}
