/*
 * Acts as the client entry point, loading the stored totals and passing that one storage instance
 * to the tracker, HUD and key bindings. At the end of every client tick it runs the tracker, then
 * the key bindings, then counts toward an autosave that flushes the tracker and writes storage.
 * The HUD is drawn just before the chat layer. On disconnect the tracker is reset and storage is
 * saved, while on client shutdown the tracker is flushed before saving.
 */
package com.lansator.client;

import com.lansator.Howlong;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;

public class HowlongClient implements ClientModInitializer {
    /**
     * 20 ticks per second times 60 gives 1200 ticks, about one minute at the normal tick rate.
     */
    private static final int AUTOSAVE_INTERVAL_TICKS = 20 * 60;

    private HowLongStorage storage;
    private TrackingManager tracker;
    private int autosaveTimer;

    @Override
    public void onInitializeClient() {
        this.storage = HowLongStorage.load();
        this.tracker = new TrackingManager(storage);
        HowLongHud hud = new HowLongHud(tracker, storage);
        HowLongKeyMappings keyMappings = new HowLongKeyMappings(storage, tracker);

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            tracker.tick(client);
            keyMappings.tick(client);

            // Because of the pre-increment, the save fires on the 1200th tick and the timer
            // restarts at 0. The count also advances outside a world, since the end-of-tick event
            // fires every client tick.
            if (++autosaveTimer >= AUTOSAVE_INTERVAL_TICKS) {
                autosaveTimer = 0;
                // The flush runs before the save so that whatever it moves into storage is
                // included in the written file.
                tracker.flush();
                storage.save();
            }
        });

        HudElementRegistry.attachElementBefore(
                VanillaHudElements.CHAT,
                Howlong.id("hud"),
                hud::render
        );

        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            // No flush runs on disconnect, so this save writes only what storage already holds.
            tracker.reset();
            storage.save();
        });

        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> {
            tracker.flush();
            storage.save();
        });

        Howlong.LOGGER.info("HowLong initialized");
    }
}
