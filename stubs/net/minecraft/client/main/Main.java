// Stand-in for Minecraft's client start with Fabric Loader (neither is served by a registry here):
// loads the mods through fabric.mod.json, then plays the commands typed on standard input.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Unlike Minecraft's client entry point, which reads its launch options and opens the game, this
 * one ignores its arguments, loads the mods itself and drives the client from commands read on
 * standard input until "quit" or end of input.
 */
public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        loadMods();
        Minecraft client = Minecraft.getInstance();
        client.join();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            if (!line.isBlank()) {
                play(client, line.trim());
            }
        }
        client.stop();
    }

    /** The loader's part: reads fabric.mod.json, loads the mod's English texts and starts its client entrypoints. */
    public static void loadMods() throws Exception {
        JsonObject mod;
        try (Reader reader = open("fabric.mod.json")) {
            mod = JsonParser.parseReader(reader).getAsJsonObject();
        }
        try (Reader reader = open("assets/" + mod.get("id").getAsString() + "/lang/en_us.json")) {
            Language.load(reader);
        }
        for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
            Class<?> type = Class.forName(entrypoint.getAsString());
            ((ClientModInitializer) type.getConstructor().newInstance()).onInitializeClient();
        }
    }

    private static Reader open(String resource) {
        return new InputStreamReader(Main.class.getResourceAsStream("/" + resource), StandardCharsets.UTF_8);
    }

    /** Plays one typed command. */
    public static void play(Minecraft client, String command) {
        String[] args = command.split("\\s+");
        LocalPlayer player = client.player;
        switch (args[0]) {
            case "hold" -> player.setItemSlot(EquipmentSlot.MAINHAND, stack(args[1]));
            case "offhand" -> player.setItemSlot(EquipmentSlot.OFFHAND, stack(args[1]));
            case "wear" -> player.setItemSlot(EquipmentSlot.valueOf(args[1].toUpperCase(Locale.ROOT)), stack(args[2]));
            case "look" -> {
                client.hitResult = null;
                if (!args[1].equals("-")) {
                    BlockPos pos = new BlockPos(Integer.parseInt(args[2]), Integer.parseInt(args[3]), Integer.parseInt(args[4]));
                    client.level.setBlock(pos, new BlockState(BuiltInRegistries.BLOCK.getValue(Identifier.parse(args[1]))));
                    client.hitResult = new BlockHitResult(pos);
                }
            }
            case "screen" -> client.gui.setScreen(args[1].equals("open") ? new Screen() : null);
            case "stand" -> move(player, true, false, false, false, false, 0, 0);
            case "walk" -> move(player, true, false, false, false, false, 0.1, 0);
            case "sprint" -> move(player, true, false, false, false, true, 0.2, 0);
            case "sneak" -> move(player, true, false, false, true, false, 0.03, 0);
            case "jump" -> move(player, false, false, false, false, false, 0, 0.4);
            case "fall" -> move(player, false, false, false, false, false, 0, -0.3);
            case "swim" -> move(player, false, true, false, false, false, 0.1, 0);
            case "dive" -> move(player, false, true, true, false, false, 0.1, 0);
            case "key" -> KeyMapping.click(Character.toUpperCase(args[1].charAt(0)));
            case "tick" -> {
                for (int i = Integer.parseInt(args[1]); i > 0; i--) {
                    client.tick();
                }
            }
            case "hud" -> client.render();
            case "disconnect" -> client.disconnect();
            case "join" -> client.join();
            default -> System.out.println("Unknown command: " + command);
        }
    }

    private static ItemStack stack(String id) {
        return id.equals("-") ? ItemStack.EMPTY : new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(id)));
    }

    private static void move(LocalPlayer player, boolean onGround, boolean inWater, boolean underWater,
                             boolean crouching, boolean sprinting, double speed, double upward) {
        player.onGround = onGround;
        player.inWater = inWater;
        player.underWater = underWater;
        player.crouching = crouching;
        player.sprinting = sprinting;
        player.deltaMovement = new Vec3(speed, upward, 0);
    }
}
