/*
 * Registers two key bindings, for toggling the HUD and for resetting stats, in one shared category
 * when constructed. The client loop calls tick once per client tick to drain the queued presses of
 * each binding. A toggle flips the stored HUD flag, and a reset clears both the tracker's current
 * counts and the stored totals. After either action the storage is saved and a translated chat
 * message confirms it.
 */
package com.lansator.client;

import com.lansator.Howlong;
import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class HowLongKeyMappings {
    private final HowLongStorage storage;
    private final TrackingManager tracker;
    private final KeyMapping toggleHud;
    private final KeyMapping resetStats;

    public HowLongKeyMappings(HowLongStorage storage, TrackingManager tracker) {
        this.storage = storage;
        this.tracker = tracker;

        KeyMapping.Category category = KeyMapping.Category.register(Howlong.id("howlong"));

        // H and K are only the default keys, and players can rebind them.
        this.toggleHud = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.howlong.toggle_hud",
                InputConstants.Type.KEYSYM,
                InputConstants.KEY_H,
                category
        ));

        this.resetStats = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.howlong.reset_stats",
                InputConstants.Type.KEYSYM,
                InputConstants.KEY_K,
                category
        ));
    }

    public void tick(Minecraft client) {
        // consumeClick yields true once per queued press, so two presses in one tick toggle twice,
        // leaving the flag unchanged while still sending two messages.
        while (toggleHud.consumeClick()) {
            boolean enabled = !storage.isHudEnabled();
            storage.setHudEnabled(enabled);
            storage.save();
            sendMessage(client, Component.translatable(enabled ? "howlong.hud.enabled" : "howlong.hud.disabled"));
        }

        while (resetStats.consumeClick()) {
            tracker.resetCurrent();
            storage.resetTotals();
            storage.save();
            sendMessage(client, Component.translatable("howlong.stats.reset"));
        }
    }

    private void sendMessage(Minecraft client, Component message) {
        // The player is null outside a world, such as on the title screen, so the state change and
        // the save still happen but no message is shown.
        if (client.player != null) {
            client.player.sendSystemMessage(message);
        }
    }
}
