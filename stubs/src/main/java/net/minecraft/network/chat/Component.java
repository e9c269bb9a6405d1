// Stand-in for Minecraft's Component: literal text or a translation key with args (resolved from the classpath's en_us lang files), plus a style.
package net.minecraft.network.chat;

import com.google.gson.JsonParser;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.ChatFormatting;
import net.minecraft.server.packs.resources.Resource;

public class Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private Style style = Style.EMPTY;
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
    private static Map<String, String> lang;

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
        String format = lang().get(key);
        if (format == null) return key;
        Matcher m = ARG.matcher(format);
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            if (m.group(2).equals("%")) { m.appendReplacement(out, "%"); continue; }
            Object a = args[m.group(1) == null ? next++ : Integer.parseInt(m.group(1)) - 1];
            m.appendReplacement(out, Matcher.quoteReplacement(a instanceof Component c ? c.getString() : String.valueOf(a)));
        }
        return m.appendTail(out).toString();
    }

    /** assets/<ns>/lang/en_us.json of every classpath root, read once. */
    private static synchronized Map<String, String> lang() {
        if (lang != null) return lang;
        Map<String, String> map = new HashMap<>();
        Resource.readAll("assets", path -> path.matches("[^/]+/lang/en_us\\.json"),
                (path, text) -> JsonParser.parseString(text).getAsJsonObject().asMap().forEach((k, v) -> map.put(k, v.getAsString())));
        return lang = map;
    }

    public Style getStyle() {
        return style;
    }

    public Component setStyle(Style style) {
        this.style = style;
        return this;
    }

    /**
     * The whole style is replaced, where Minecraft's withStyle(Style) merges the given style over
     * the current one.
     */
    public Component withStyle(Style style) {
        return setStyle(style);
    }

    /**
     * Only the format's colour is kept, where Minecraft's applyFormat also sets bold, italic and
     * the other non-colour formats.
     */
    public Component withStyle(ChatFormatting f) {
        return setStyle(style.withColor(f.getColor()));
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
