// Stand-in for Minecraft, which no registry serves here: only the members that HowLong calls.
package net.minecraft;

public enum ChatFormatting {
    GOLD,
    BOLD,
    GRAY,
    GREEN,
    WHITE,
    DARK_GRAY
}
