// Stand-in for Minecraft's Component: literal text or a translation key with args, plus a style.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.Objects;
import java.util.stream.Collectors;
import net.minecraft.ChatFormatting;

public class Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private Style style = Style.EMPTY;

    private Component(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(text, null, new Object[0]);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(null, key, args);
    }

    public String getString() {
        if (key == null) return text;
        if (args.length == 0) return key;
        return key + Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : String.valueOf(a))
                .collect(Collectors.joining(", ", "[", "]"));
    }

    public Style getStyle() {
        return style;
    }

    public Component setStyle(Style style) {
        this.style = style;
        return this;
    }

    public Component withStyle(Style style) {
        return setStyle(style);
    }

    public Component withStyle(ChatFormatting f) {
        return setStyle(style.withColor(f));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Component c && Objects.equals(text, c.text) && Objects.equals(key, c.key)
                && Arrays.equals(args, c.args) && style.equals(c.style);
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, key, Arrays.hashCode(args), style);
    }

    @Override
    public String toString() {
        return getString();
    }
}
