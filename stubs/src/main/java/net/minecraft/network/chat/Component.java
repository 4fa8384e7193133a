// Stand-in for Minecraft's chat component: plain text, a button's command in brackets after it.
package net.minecraft.network.chat;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;

public class Component {
    private final String text;
    private final String key;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = new Style(null);

    private Component(final String text, final String key) {
        this.text = text;
        this.key = key;
    }

    public static Component literal(final String text) {
        return new Component(text, null);
    }

    public static Component translatable(final String key) {
        return new Component(null, key);
    }

    public static Component empty() {
        return literal("");
    }

    public Component append(final Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /**
     * The stub ignores the formats, where Minecraft applies them to the style.
     */
    public Component withStyle(final ChatFormatting... formats) {
        return this;
    }

    public Component withStyle(final UnaryOperator<Style> change) {
        style = change.apply(style);
        return this;
    }

    /**
     * The stub's getString adds a click event's command in parentheses, which Minecraft's
     * getString leaves out.
     */
    public String getString() {
        final StringBuilder out = new StringBuilder(text != null ? text : translate(key));
        if (style.clickEvent() != null) {
            out.append('(').append(style.clickEvent().value()).append(')');
        }
        siblings.forEach(sibling -> out.append(sibling.getString()));
        return out.toString();
    }

    private static String translate(final String key) {
        try (InputStream in = Component.class.getResourceAsStream("/assets/" + key.substring(0, key.indexOf('.')) + "/lang/en_us.json")) {
            final Matcher entry = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*\"([^\"]*)\"")
                    .matcher(in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return entry.find() ? entry.group(1) : key;
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
