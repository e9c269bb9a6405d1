// Stand-in for Minecraft's LootParams: the context of a loot roll; rolls read nothing from it yet.
package net.minecraft.world.level.storage.loot;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public class LootParams {
    public static class Builder {
        public Builder(ServerLevel level) {
        }

        public <T> Builder withParameter(LootContextParams<T> key, T value) {
            return this;
        }

        public LootParams create(LootContextParamSets set) {
            return new LootParams();
        }
    }
}
