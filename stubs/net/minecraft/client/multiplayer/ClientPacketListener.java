// Stand-in for Minecraft, which no registry serves here: only the members that HowLong calls.
// The connection to a world; the stand-in has no server behind it.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
}
