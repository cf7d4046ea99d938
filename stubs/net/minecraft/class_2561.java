// Stand-in for a text component: a plain string with an optional formatting.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class class_2561 {
    protected final String string;
    protected class_124 formatting;

    protected class_2561(String string) { this.string = string; }

    public String getString() { return string; }

    public class_5481 method_30937() { return new class_5481(string, formatting); }

    public static class_5250 method_43470(String string) { return new class_5250(string); }

    public static class_5250 method_43473() { return new class_5250(""); }

    public static final class class_2562 {
        /** Reads a string, or an object with "text" and an optional "extra" list; anything else throws. */
        public static class_5250 method_10872(JsonElement json, class_7225.class_7874 registries) {
            if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()) return method_43470(json.getAsString());
            // Anything but text and extra, styles included, is dropped here, unlike the game.
            JsonObject object = json.getAsJsonObject();
            StringBuilder text = new StringBuilder(object.get("text").getAsString());
            if (object.has("extra")) {
                for (JsonElement extra : object.getAsJsonArray("extra")) text.append(method_10872(extra, registries).getString());
            }
            return method_43470(text.toString());
        }
    }
}
