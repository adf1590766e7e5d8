/*
 * Unit-tests `TrackingManager` against its own fresh `HowLongStorage` rather than the mod loaded
 * in `HowLongTest`. JUnit builds a new instance per test, so each test gets a new storage and
 * tracker, and each joins a new world on the shared `Minecraft` singleton. `tick` plays one host
 * command, calls `tracker.tick` the given number of times, and returns the resulting status. A
 * streak's first tick only starts it, so n ticks under one state add n − 1 to its total once the
 * state changes.
 */
package com.lansator.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TrackingManagerTest {
    private final Minecraft client = Minecraft.getInstance();
    private final HowLongStorage storage = new HowLongStorage();
    private final TrackingManager tracker = new TrackingManager(this.storage);

    @BeforeEach
    void enterWorld() {
        this.client.join();
    }

    /** Plays a host command, then ticks the tracker. */
    private TrackingManager.Status tick(String command, int ticks) {
        Main.play(this.client, command);
        for (int i = 0; i < ticks; i++) {
            // The tracker is ticked directly rather than through the host's tick event, so only
            // this tracker counts.
            this.tracker.tick(this.client);
        }
        return this.tracker.getStatus();
    }

    @Test
    void detectsStatus() {
        assertEquals(TrackingManager.Status.SWIMMING, this.tick("swim", 1));
        assertEquals(TrackingManager.Status.JUMPING, this.tick("jump", 1));
        // A fall that follows a jump still reports `JUMPING`, while the same fall after standing,
        // two lines down, reports `FALLING`.
        assertEquals(TrackingManager.Status.JUMPING, this.tick("fall", 1));
        assertEquals(TrackingManager.Status.STANDING, this.tick("stand", 1));
        assertEquals(TrackingManager.Status.FALLING, this.tick("fall", 1));
        assertEquals(TrackingManager.Status.SNEAKING, this.tick("sneak", 1));
        assertEquals(TrackingManager.Status.SPRINTING, this.tick("sprint", 1));
        assertEquals(TrackingManager.Status.WALKING, this.tick("walk", 1));
        // A small nonzero velocity is set before the stand command, and the tracker is expected to
        // still report `STANDING` for it.
        this.client.player.deltaMovement = new Vec3(0.005, 0, 0);
        assertEquals(TrackingManager.Status.STANDING, this.tick("stand", 1));
    }

    @Test
    void flushesStreakIntoItsTotalOnChange() {
        this.tick("walk", 3);
        this.tick("hold minecraft:stick", 3);
        this.tick("hold minecraft:bow", 1);
        // Three ticks holding the stick count 2, and they are flushed when the held item changes
        // to the bow.
        assertEquals(2, this.storage.getHeld(Identifier.parse("minecraft:stick")));
        this.tick("offhand minecraft:shield", 3);
        this.tick("offhand -", 1);
        assertEquals(2, this.storage.getOffhand(Identifier.parse("minecraft:shield")));
        this.tick("wear legs minecraft:iron_leggings", 3);
        this.tick("wear legs -", 1);
        assertEquals(2, this.storage.getArmor(Identifier.parse("minecraft:iron_leggings")));
        // The shield went only into the offhand map, never into the held map.
        assertEquals(0, this.storage.getHeld(Identifier.parse("minecraft:shield")));

        this.tick("look minecraft:stone 0 0 0", 3);
        this.tick("look minecraft:dirt 0 1 0", 1);
        assertEquals(2, this.storage.getBlock(Identifier.parse("minecraft:stone")));
        this.tick("screen open", 1);
        // While a screen is open no block counts as looked at, and closing the screen brings it
        // back.
        assertNull(this.tracker.getLookedBlock());
        this.tick("screen close", 1);
        assertNotNull(this.tracker.getLookedBlock());

        this.tick("dive", 3);
        assertTrue(this.tracker.isUnderwater());
        // Three ticks under water count 2 while the streak is still open. Surfacing with `swim`
        // flushes them into storage.
        assertEquals(2, this.tracker.getUnderwaterTicks());
        this.tick("swim", 1);
        assertFalse(this.tracker.isUnderwater());
        assertEquals(2, this.storage.getUnderwater());
        assertEquals(TrackingManager.Status.SWIMMING, this.tracker.getStatus());
        // Walking from the first tick to the dive, less the tick that started it
        assertEquals(20, this.storage.getStatus("walking"));
    }
}
