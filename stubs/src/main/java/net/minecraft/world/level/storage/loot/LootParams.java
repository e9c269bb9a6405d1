// Stand-in for Minecraft's LootParams: the parameters of a loot roll, by key.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public class LootParams {
    private final Map<LootContextParams<?>, Object> parameters;

    private LootParams(Map<LootContextParams<?>, Object> parameters) {
        this.parameters = parameters;
    }

    /** Host: the value given for key, or null. */
    @SuppressWarnings("unchecked")
    public <T> T getOptionalParameter(LootContextParams<T> key) {
        return (T) parameters.get(key);
    }

    public static class Builder {
        private final Map<LootContextParams<?>, Object> parameters = new HashMap<>();

        public Builder(ServerLevel level) {
        }

        public <T> Builder withParameter(LootContextParams<T> key, T value) {
            parameters.put(key, value);
            return this;
        }

        public LootParams create(LootContextParamSets set) {
            // Ignores the set, where Minecraft throws if a required parameter is missing or one
            // outside the set is given.
            return new LootParams(parameters);
        }
    }
}
