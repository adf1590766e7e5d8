/*
 * Keeps lifetime tick totals for held items, offhand items, armor, blocks and named statuses, plus
 * single underwater and playtime counters and the HUD flag. The state lives in one pretty-printed
 * JSON file in the Fabric config directory. load starts from defaults and overlays whichever
 * fields the file has, while save rewrites the whole state each time. The add methods accumulate
 * ticks into the in-memory maps, and the getters report 0 for keys never recorded. Nothing reaches
 * disk until save is called.
 */
package com.lansator.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lansator.Howlong;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.resources.Identifier;

public class HowLongStorage {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved once when the class initializes, so every load and save uses the same file.
     */
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("howlong.json");

    /**
     * Stays true when the file or the field is missing.
     */
    private boolean hudEnabled = true;
    /**
     * Keys are Identifier strings in namespace:path form, so they round-trip unchanged through the
     * JSON object keys.
     */
    private final Map<String, Long> heldTotals = new HashMap<>();
    private final Map<String, Long> offhandTotals = new HashMap<>();
    private final Map<String, Long> armorTotals = new HashMap<>();
    private final Map<String, Long> blockTotals = new HashMap<>();
    private final Map<String, Long> statusTotals = new HashMap<>();
    private long underwaterTotal;
    private long playtimeTotal;

    /**
     * A missing file returns defaults silently. Any exception while reading is logged and the
     * partly filled storage is still returned, so maps read before the failure keep their entries.
     */
    public static HowLongStorage load() {
        HowLongStorage storage = new HowLongStorage();
        if (!Files.isRegularFile(FILE)) {
            return storage;
        }

        try (Reader reader = Files.newBufferedReader(FILE)) {
            // getAsJsonObject throws when the root is an array or primitive, which falls through
            // to the catch.
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            if (root.has("hudEnabled")) {
                storage.hudEnabled = root.get("hudEnabled").getAsBoolean();
            }
            // Without a totals object, every total stays at zero and only the HUD flag can be
            // restored.
            if (root.has("totals") && root.get("totals").isJsonObject()) {
                JsonObject totals = root.getAsJsonObject("totals");
                readMap(totals, "held", storage.heldTotals);
                readMap(totals, "offhand", storage.offhandTotals);
                readMap(totals, "armor", storage.armorTotals);
                readMap(totals, "block", storage.blockTotals);
                readMap(totals, "status", storage.statusTotals);
                storage.underwaterTotal = readLong(totals, "underwater");
                storage.playtimeTotal = readLong(totals, "playtime");
                // Migration: the removed "airborne" total is folded into "jumping".
                Long oldAirborne = storage.statusTotals.remove("airborne");
                if (oldAirborne != null) {
                    storage.statusTotals.merge("jumping", oldAirborne, Long::sum);
                }
            }
        } catch (Exception e) {
            Howlong.LOGGER.warn("Failed to load HowLong stats from {}", FILE, e);
        }
        return storage;
    }

    /**
     * A section that is absent or not an object is skipped. A value that cannot be read as a long
     * throws out to load's catch.
     */
    private static void readMap(JsonObject totals, String key, Map<String, Long> target) {
        if (totals.has(key) && totals.get(key).isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : totals.getAsJsonObject(key).entrySet()) {
                target.put(entry.getKey(), entry.getValue().getAsLong());
            }
        }
    }

    private static long readLong(JsonObject totals, String key) {
        // A missing or non-primitive value counts as 0, but a primitive that is not numeric still
        // throws.
        return totals.has(key) && totals.get(key).isJsonPrimitive() ? totals.get(key).getAsLong() : 0L;
    }

    public void save() {
        JsonObject root = new JsonObject();
        root.addProperty("hudEnabled", hudEnabled);

        JsonObject totals = new JsonObject();
        totals.add("held", writeMap(heldTotals));
        totals.add("offhand", writeMap(offhandTotals));
        totals.add("armor", writeMap(armorTotals));
        totals.add("block", writeMap(blockTotals));
        totals.add("status", writeMap(statusTotals));
        totals.addProperty("underwater", underwaterTotal);
        totals.addProperty("playtime", playtimeTotal);
        root.add("totals", totals);

        try {
            // Creates the config directory first so the write works even when it does not exist
            // yet.
            Files.createDirectories(FILE.getParent());
            // The default open options truncate any existing file before the full state is
            // written.
            try (Writer writer = Files.newBufferedWriter(FILE)) {
                GSON.toJson(root, writer);
            }
        } catch (IOException e) {
            Howlong.LOGGER.warn("Failed to save HowLong stats to {}", FILE, e);
        }
    }

    private static JsonObject writeMap(Map<String, Long> source) {
        JsonObject json = new JsonObject();
        for (Map.Entry<String, Long> entry : source.entrySet()) {
            json.addProperty(entry.getKey(), entry.getValue());
        }
        return json;
    }

    public boolean isHudEnabled() {
        return hudEnabled;
    }

    public void setHudEnabled(boolean hudEnabled) {
        this.hudEnabled = hudEnabled;
    }

    public void addHeld(Identifier id, long ticks) {
        // merge inserts the first value or adds to the existing one, so adding 20 and then 30 for
        // the same id gives 50.
        heldTotals.merge(id.toString(), ticks, Long::sum);
    }

    public void addOffhand(Identifier id, long ticks) {
        offhandTotals.merge(id.toString(), ticks, Long::sum);
    }

    public void addArmor(Identifier id, long ticks) {
        armorTotals.merge(id.toString(), ticks, Long::sum);
    }

    public void addBlock(Identifier id, long ticks) {
        blockTotals.merge(id.toString(), ticks, Long::sum);
    }

    /**
     * Takes a raw string key rather than an Identifier, and the stored string is used as given.
     */
    public void addStatus(String key, long ticks) {
        statusTotals.merge(key, ticks, Long::sum);
    }

    public void addUnderwater(long ticks) {
        underwaterTotal += ticks;
    }

    public void addPlaytime(long ticks) {
        playtimeTotal += ticks;
    }

    public long getHeld(Identifier id) {
        return heldTotals.getOrDefault(id.toString(), 0L);
    }

    public long getOffhand(Identifier id) {
        return offhandTotals.getOrDefault(id.toString(), 0L);
    }

    public long getArmor(Identifier id) {
        return armorTotals.getOrDefault(id.toString(), 0L);
    }

    public long getBlock(Identifier id) {
        return blockTotals.getOrDefault(id.toString(), 0L);
    }

    public long getStatus(String key) {
        return statusTotals.getOrDefault(key, 0L);
    }

    /** Flushed lifetime ticks spent underwater. */
    public long getUnderwater() {
        return underwaterTotal;
    }

    public long getPlaytime() {
        return playtimeTotal;
    }

    /**
     * The HUD flag is left alone, and nothing is written to disk until save is called.
     */
    public void resetTotals() {
        heldTotals.clear();
        offhandTotals.clear();
        armorTotals.clear();
        blockTotals.clear();
        statusTotals.clear();
        underwaterTotal = 0L;
        playtimeTotal = 0L;
    }
}
