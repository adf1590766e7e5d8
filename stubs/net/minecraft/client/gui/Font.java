// Stand-in for Minecraft, which no registry serves here: only the members that HowLong calls.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public final int lineHeight = 9;

    /** The stand-in draws every character 6 pixels wide. */
    public int width(Component text) {
        return text.getString().length() * 6;
    }
}
