/*
 * Runs the mod end to end through the stub host. `start` seeds `config/howlong.json` with saved
 * totals, loads the mods once and joins a world, and each test then begins in a new world by
 * disconnecting and joining again. `play` feeds commands to `Main.play` while standard output is
 * captured, so its result holds HUD frames as text and item lines, plus chat lines. Tests check
 * those frames and the JSON the mod writes. The loaded mod and the file are shared by every test,
 * so state one test leaves behind stays for the next.
 */
package com.lansator.client;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The jobs, played through the stand-in host that has loaded the mod once, as a game does. */
class HowLongTest {
    /**
     * This is a relative path under the working directory, the same `config` folder the stub
     * `FabricLoader` returns, so the seeded file is the one the mod loads and saves.
     */
    private static final Path FILE = Path.of("config", "howlong.json");
    private static String firstFrame;

    @BeforeAll
    static void start() throws Exception {
        Files.createDirectories(FILE.getParent());
        Files.writeString(FILE, "{\"hudEnabled\": true, \"totals\": {\"held\": {\"minecraft:stick\": 72000}, \"playtime\": 1200}}");
        Main.loadMods();
        Minecraft.getInstance().join();
        // This is captured before any `@BeforeEach` rejoin, so the frame reflects the seeded file
        // after a single tick of holding a stick.
        firstFrame = play("hold minecraft:stick", "tick 1", "hud");
    }

    @BeforeEach
    void enterNewWorld() {
        // The mod is never reloaded, so this starts a new session in a new world, while totals
        // saved by earlier tests remain.
        play("disconnect", "join");
    }

    /** Plays the commands and returns what they printed: frames and chat. */
    private static String play(String... commands) {
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush sends each printed line to the buffer at once. The `finally` below puts the
        // real stream back even when a command throws.
        System.setOut(new PrintStream(out, true));
        try {
            for (String command : commands) {
                Main.play(Minecraft.getInstance(), command);
            }
        } finally {
            System.setOut(stdout);
        }
        return out.toString();
    }

    private static JsonObject savedTotals() throws IOException {
        return JsonParser.parseString(Files.readString(FILE)).getAsJsonObject().getAsJsonObject("totals");
    }

    /** Ticks until the autosave writes the file again. */
    private static void tickUntilAutosave() throws IOException {
        // Deleting first makes the file's reappearance a sign that a save happened. At most 1200
        // ticks are played, and if none writes the file, a later read throws
        // `NoSuchFileException`.
        Files.delete(FILE);
        for (int i = 0; i < 1200 && !Files.exists(FILE); i++) {
            play("tick 1");
        }
    }

    private static void assertShows(String frame, String... lines) {
        for (String line : lines) {
            assertTrue(frame.contains(line), () -> line + " missing from\n" + frame);
        }
    }

    @Test
    void startLoadsSavedTotals() {
        // At 20 ticks per second, the seeded 1200 ticks of playtime show as 1:00 and 72000 held
        // ticks as 1:00:00. One tick of holding still shows 0:00 for the session.
        assertShows(firstFrame, "Session 0:00 (total 1:00)", "Held: item.minecraft.stick 0:00 (total 1:00:00)");
    }

    @Test
    void tracksAndShowsEveryStreak() {
        // After 61 ticks, the streak counts 60 (the first tick only starts it), which is 3 seconds
        // and shows as 0:03. Both the block row's icon and the held item's icon are printed as
        // item lines.
        String frame = play("hold minecraft:diamond_sword", "offhand minecraft:torch", "wear head minecraft:iron_helmet",
                "look minecraft:stone 1 64 2", "walk", "tick 61", "hud");
        assertShows(frame, "text 4,4 HowLong", "Session 0:03 (total ", "Standing (total ", "Walking 0:03 (total ",
                "Held: item.minecraft.diamond_sword 0:03 (total 0:03)", "item 4,107 minecraft:diamond_sword",
                "Offhand: item.minecraft.torch 0:03 (total 0:03)", "Head: item.minecraft.iron_helmet 0:03 (total 0:03)",
                "Block: block.minecraft.stone 0:03 (total 0:03)", "minecraft:stone\n");
    }

    @Test
    void hudRows() {
        String frame = play("wear feet minecraft:iron_boots", "wear head minecraft:golden_helmet", "dive", "tick 1", "hud");
        assertShows(frame, "Underwater 0:00", "Head: ", "Feet: ");
        // Armor rows are listed head before feet, whichever order the pieces were put on.
        assertTrue(frame.indexOf("Head: ") < frame.indexOf("Feet: "));
        assertFalse(play("stand", "tick 1", "hud").contains("Underwater"));

        // With no level, the HUD draws nothing even though a player still exists. The next
        // `@BeforeEach` rejoin restores a level.
        Minecraft.getInstance().level = null;
        assertEquals("", play("hud"));
        assertEquals("", play("disconnect", "hud"));
    }

    @Test
    void toggleHudKey() throws IOException {
        String hidden = play("key h", "tick 1", "hud");
        // Exact equality shows that a hidden HUD prints no frame lines at all. The file check
        // shows the setting is saved at once, not at the next autosave.
        assertEquals("[chat] HowLong HUD hidden\n", hidden);
        assertTrue(Files.readString(FILE).contains("\"hudEnabled\": false"));
        // Showing the HUD again matters because later tests share this mod and file.
        assertShows(play("key h", "tick 1", "hud"), "[chat] HowLong HUD shown", "text 4,4 HowLong");
    }

    @Test
    void resetStatsKey() throws IOException {
        play("hold minecraft:golden_carrot", "sprint");
        tickUntilAutosave();
        // The 600 extra ticks leave a nonzero streak and totals, so the reset has something to
        // clear.
        String frame = play("tick 600", "key k", "tick 1", "hud");
        assertShows(frame, "[chat] HowLong stats reset", "Sprinting 0:00 (total 0:00)");
        // Once every zero total is stripped, no total may remain, so the reset cleared each row.
        assertFalse(frame.replace("(total 0:00)", "").contains("(total "), frame);
        // The reset rewrites the file straight away with every category emptied and both counters
        // at zero.
        assertEquals("{\"held\":{},\"offhand\":{},\"armor\":{},\"block\":{},\"status\":{},\"underwater\":0,\"playtime\":0}",
                savedTotals().toString());
    }

    @Test
    void savesAndRestores() throws IOException {
        play("hold minecraft:fishing_rod", "tick 2");
        tickUntilAutosave();
        assertTrue(savedTotals().getAsJsonObject("held").get("minecraft:fishing_rod").getAsLong() > 0);

        play("hold minecraft:carrot_on_a_stick", "tick 41");
        Minecraft.getInstance().stop();
        // Stopping the client flushes the running streak: 41 ticks give 40, counting from the tick
        // after the first.
        assertEquals(40, savedTotals().getAsJsonObject("held").get("minecraft:carrot_on_a_stick").getAsLong());

        // This is a file written in an older shape, with an `airborne` status.
        Files.writeString(FILE, "{\"totals\": {\"status\": {\"airborne\": 40, \"jumping\": 20}}}");
        HowLongStorage migrated = HowLongStorage.load();
        // On load, `airborne` is folded into `jumping`: 40 + 20 = 60, and `airborne` is left at 0.
        assertEquals(60, migrated.getStatus("jumping"));
        assertEquals(0, migrated.getStatus("airborne"));

        Files.writeString(FILE, "not json");
        HowLongStorage unreadable = HowLongStorage.load();
        // A file that is not JSON loads as empty totals instead of failing.
        assertEquals(0, unreadable.getPlaytime());
    }

    @Test
    void leavingWorldFlushesEveryStreak() throws IOException {
        play("hold minecraft:bow", "offhand minecraft:shield", "wear chest minecraft:elytra", "look minecraft:oak_log 0 0 0",
                "dive", "tick 41", "disconnect");
        JsonObject totals = savedTotals();
        // Disconnecting flushes every open streak, each at 40 of the 41 ticks. Diving counts both
        // as the swimming status and as underwater time.
        assertEquals(40, totals.getAsJsonObject("held").get("minecraft:bow").getAsLong());
        assertEquals(40, totals.getAsJsonObject("offhand").get("minecraft:shield").getAsLong());
        assertEquals(40, totals.getAsJsonObject("armor").get("minecraft:elytra").getAsLong());
        assertEquals(40, totals.getAsJsonObject("block").get("minecraft:oak_log").getAsLong());
        assertEquals(40, totals.getAsJsonObject("status").get("swimming").getAsLong());
        assertEquals(40, totals.get("underwater").getAsLong());

        // After rejoining, the session starts again from zero while the totals carry on.
        assertShows(play("join", "tick 1", "hud"), "Session 0:00 (total ");
    }
}
