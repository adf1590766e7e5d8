// Stand-in for Minecraft, which no registry serves here: only the members that HowLong calls.
package net.minecraft.client.gui.screens;

public class Screen {
}
