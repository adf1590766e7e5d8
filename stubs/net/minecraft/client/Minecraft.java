// Stand-in for Minecraft, which no registry serves here: only the members that HowLong calls.
// The host's part lives here: ticks, frames, leaving a world and stopping fire Fabric API's events.
package net.minecraft.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.HitResult;

import org.jetbrains.annotations.Nullable;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    public final Gui gui = new Gui();
    @Nullable
    public LocalPlayer player;
    @Nullable
    public ClientLevel level;
    @Nullable
    public HitResult hitResult;
    @Nullable
    private ClientPacketListener connection;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Enters a world with a new player. */
    public void join() {
        this.connection = new ClientPacketListener();
        this.level = new ClientLevel();
        this.player = new LocalPlayer();
        this.hitResult = null;
    }

    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** One frame of the HUD. */
    public void render() {
        HudElementRegistry.render(new GuiGraphicsExtractor(), DeltaTracker.ZERO);
    }

    public void disconnect() {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(this.connection, this);
        this.connection = null;
        this.level = null;
        this.player = null;
        this.hitResult = null;
    }

    public void stop() {
        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(this);
    }
}
