// Stand-in for Minecraft's SpawnEggItem: spawns its entity type on the clicked face.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.context.UseOnContext;

public class SpawnEggItem extends Item {
    private final EntityType<?> type;

    public SpawnEggItem(Properties properties) {
        super(properties);
        type = properties.spawnEgg;
    }

    public static EntityType<?> getType(ItemStack stack) {
        return stack.getItem() instanceof SpawnEggItem egg ? egg.type : null;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        if (!(context.getLevel() instanceof ServerLevel level)) return InteractionResult.SUCCESS;
        // Clicking a spawner spawns a mob here too; Minecraft instead sets the spawner's entity
        // type.
        Entity entity = type.create(level, EntitySpawnReason.SPAWN_ITEM_USE);
        BlockPos pos = context.getClickedPos().relative(context.getClickedFace());
        entity.setPos(pos.getX() + .5, pos.getY(), pos.getZ() + .5);
        level.addFreshEntity(entity);
        context.getItemInHand().shrink(1);
        return InteractionResult.SUCCESS;
    }
}
