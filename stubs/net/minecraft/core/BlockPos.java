// Stand-in for Minecraft, which no registry serves here: only the members that HowLong calls.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
}
