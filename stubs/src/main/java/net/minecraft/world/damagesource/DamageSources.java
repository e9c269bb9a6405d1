// Stand-in for Minecraft's DamageSources: builds the environmental damage sources the mod uses and a player's melee hit.
package net.minecraft.world.damagesource;

import java.util.Set;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    /**
     * Each damage type carries only the tags listed, unlike Minecraft, where fall and magic are
     * also in bypasses_armor.
     */
    private static DamageSource source(String id, Set<TagKey<DamageType>> tags) {
        return new DamageSource(new DamageType(id, tags), null, null);
    }

    public DamageSource inFire() { return source("inFire", Set.of(DamageTypeTags.IS_FIRE)); }
    public DamageSource onFire() { return source("onFire", Set.of(DamageTypeTags.IS_FIRE)); }
    public DamageSource fall() { return source("fall", Set.of(DamageTypeTags.IS_FALL)); }
    public DamageSource magic() { return source("magic", Set.of()); }
    public DamageSource playerAttack(Player player) { return new DamageSource(new DamageType("player", Set.of()), player, player); }
}
