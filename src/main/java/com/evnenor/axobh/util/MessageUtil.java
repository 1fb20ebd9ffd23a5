package com.evnenor.axobh.util;

import java.util.HashMap;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.command.CommandSender;

/**
 * Text parsing and sending. Config messages are MiniMessage text with {key} placeholders.
 */
public final class MessageUtil {

    private static final MiniMessage MINI_MESSAGE = MiniMessage.miniMessage();
    /** Reads &-codes, and &#RRGGBB for hex colours. */
    private static final LegacyComponentSerializer LEGACY_HEX = LegacyComponentSerializer.builder()
            .character('&').hexColors().build();

    private MessageUtil() {}

    public static Component parse(String text) {
        return MINI_MESSAGE.deserialize(text);
    }

    public static Component parseLegacyHex(String text) {
        return LEGACY_HEX.deserialize(text);
    }

    /**
     * Builds a mutable placeholder map from key, value pairs, so callers can put more into it.
     */
    public static Map<String, String> map(String... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        // The loop stops at the last whole pair, so a trailing key without a value is dropped:
        // map("a", "1", "b") gives {a=1}.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    public static void send(CommandSender sender, String prefix, String raw) {
        // This overload sends with no placeholders.
        send(sender, prefix, raw, Map.of());
    }

    /**
     * Replaces each {key} and sends the prefix followed by the text. An empty text sends nothing, so
     * a message blanked in the config is switched off.
     */
    public static void send(CommandSender sender, String prefix, String raw, Map<String, String> placeholders) {
        // Nothing is sent, not even the prefix, when the text is null or empty.
        if (raw == null || raw.isEmpty()) return;
        String text = raw;
        for (Map.Entry<String, String> placeholder : placeholders.entrySet()) {
            // Placeholders are replaced before parsing. Prefix, text and values are then parsed
            // together as one MiniMessage string.
            text = text.replace("{" + placeholder.getKey() + "}", placeholder.getValue());
        }
        sender.sendMessage(parse(prefix + text));
    }
}
