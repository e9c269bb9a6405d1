// Stand-in for Minecraft's Tag: a node of saved data (compound, list or a single value).
package net.minecraft.nbt;

public interface Tag {
    Tag copy();

    record Value(Object value) implements Tag {
        public Tag copy() {
            return this;
        }
    }
}
