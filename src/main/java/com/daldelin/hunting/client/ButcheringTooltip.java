/*
 * Builds butchering tooltip text from server JSON. read turns a tooltip array into components
 * through a caller-supplied decoder, toolName and readTool choose a tool's title, and wrap splits
 * lines to a width and caps their count. Decoding failures fall back to plain names instead of
 * throwing.
 */
package com.daldelin.hunting.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_5481;

final class ButcheringTooltip {
    static List<class_2561> read(JsonObject icon, Function<JsonElement, class_2561> decoder, Integer limit) {
        List<class_2561> lines = new ArrayList<>();
        if (icon.has("tooltip") && icon.get("tooltip").isJsonArray()) {
            for (JsonElement line : icon.getAsJsonArray("tooltip")) {
                try {
                    class_2561 text = decoder.apply(line);
                    if (text != null) lines.add(text);
                } catch (RuntimeException ignored) {
                    // Один неподдерживаемый компонент не должен скрыть остальные строки.
                }
            }
        }
        // This guarantees at least one line, which readTool's getFirst relies on.
        if (lines.isEmpty()) {
            lines.add(class_2561.method_43470(icon.has("name") ? icon.get("name").getAsString() : "Предмет"));
        }
        // A blank line separates the limit line. Tool tooltips pass null and get neither.
        if (limit != null) {
            lines.add(class_2561.method_43473());
            lines.add(class_2561.method_43470("Можно собрать: " + limit)
                    .method_27692(class_124.field_1080));
        }
        return List.copyOf(lines);
    }

    static class_2561 toolName(JsonObject icon, Function<JsonElement, class_2561> decoder, class_2561 vanillaName) {
        try {
            if (icon.has("name_component")) {
                class_2561 name = decoder.apply(icon.get("name_component"));
                if (name != null) return name;
            }
        } catch (RuntimeException ignored) {
            // Нераспознанный компонент имени: используется обычное имя.
        }
        // A missing name, or the placeholder name itself, falls back to vanillaName, the icon
        // stack's own name.
        String name = icon.has("name") ? icon.get("name").getAsString() : "Инструмент";
        return name.equals("Инструмент") ? vanillaName : class_2561.method_43470(name);
    }

    static List<class_2561> readTool(JsonObject icon, Function<JsonElement, class_2561> decoder, class_2561 name) {
        List<class_2561> lines = new ArrayList<>(read(icon, decoder, null));
        // The title is replaced when a name component exists or when the first line is still the
        // placeholder.
        if (icon.has("name_component") || lines.getFirst().getString().equals("Инструмент")) {
            lines.set(0, name);
        }
        return List.copyOf(lines);
    }

    static List<class_5481> wrap(List<class_2561> lines,
                                 Function<class_2561, List<class_5481>> wrapper,
                                 int maxLines) {
        List<class_5481> result = new ArrayList<>();
        for (class_2561 line : lines) {
            // An empty line is added as one blank line instead of going through wrapper.
            if (line.getString().isEmpty()) {
                result.add(line.method_30937());
                continue;
            }
            result.addAll(wrapper.apply(line));
        }
        int available = Math.max(1, maxLines);
        // Example: 30 wrapped lines with maxLines 22 keep the first 22, and the last of them
        // becomes a formatted ellipsis.
        if (result.size() > available) {
            result = new ArrayList<>(result.subList(0, available));
            result.set(available - 1, class_2561.method_43470("…")
                    .method_27692(class_124.field_1080).method_30937());
        }
        return List.copyOf(result);
    }
}
