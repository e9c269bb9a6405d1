// Stand-in for Minecraft's BrewingStandBlockEntity: bottle slots 0-2, ingredient slot 3 and fuel slot 4; burning blaze powder, it brews by the brewing recipes the data ships.
package net.minecraft.world.level.block.entity;

import com.google.gson.JsonObject;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BrewingStandBlockEntity extends BlockEntity {
    private static final int BREW_TICKS = 400, BREWS_PER_BLAZE_POWDER = 20;
    private int fuel, brewTime;

    public BrewingStandBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state, 5);
    }

    @Override
    public void tick(ServerLevel level) {
        serverTick(level, worldPosition, getBlockState(), this);
    }

    /**
     * Burns a blaze powder from slot 4 when out of fuel, then brews for 400 ticks while a brewing recipe
     * matches a bottle and the ingredient; each matching bottle then becomes the result and one ingredient is used.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, BrewingStandBlockEntity stand) {
        RecipeManager recipes = ((ServerLevel) level).getServer().getRecipeManager();
        boolean brewable = false;
        for (int slot = 0; slot < 3; slot++) brewable |= recipe(recipes, stand.getItem(slot), stand.getItem(3)) != null;
        if (brewable && stand.brewTime == 0 && stand.fuel == 0 && stand.getItem(4).is(Items.BLAZE_POWDER)) {
            stand.getItem(4).shrink(1);
            stand.fuel = BREWS_PER_BLAZE_POWDER;
        }
        if (!brewable || stand.brewTime == 0 && stand.fuel == 0) {
            stand.brewTime = 0;
            return;
        }
        if (stand.brewTime++ == 0) stand.fuel--;
        if (stand.brewTime < BREW_TICKS) return;
        stand.brewTime = 0;
        for (int slot = 0; slot < 3; slot++) {
            JsonObject recipe = recipe(recipes, stand.getItem(slot), stand.getItem(3));
            if (recipe != null) stand.getItem(slot).set(DataComponents.POTION_CONTENTS, PotionContents.of(recipe.get("result").getAsString()));
        }
        stand.getItem(3).shrink(1);
    }

    /** Slot 3 takes only an item that some brewing recipe names as its ingredient. */
    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        return slot != 3 || ((ServerLevel) level).getServer().getRecipeManager().find("minecraft:brewing", List.of("ingredient"), stack) != null;
    }

    /** The brewing recipe whose base is the bottle's potion and whose ingredient is the given item, or null. */
    private static JsonObject recipe(RecipeManager recipes, ItemStack bottle, ItemStack ingredient) {
        PotionContents contents = bottle.get(DataComponents.POTION_CONTENTS);
        if (!bottle.is(Items.POTION) || contents == null || contents.potion().isEmpty()) return null;
        return recipes.find("minecraft:brewing", List.of("base", "ingredient"), List.of(
                BuiltInRegistries.POTION.getKey(contents.potion().get().value()).toString(),
                BuiltInRegistries.ITEM.getKey(ingredient.getItem()).toString()));
    }
}
