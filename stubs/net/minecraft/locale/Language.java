// Stand-in for Minecraft, which no registry serves here: only the members that HowLong calls.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static final Map<String, String> TEXTS = new HashMap<>();

    private Language() {
    }

    /** Adds the texts of a lang/*.json file. */
    public static void load(Reader reader) {
        for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
            TEXTS.put(entry.getKey(), entry.getValue().getAsString());
        }
    }

    public static String getOrDefault(String key) {
        return TEXTS.getOrDefault(key, key);
    }
}
