// Stand-in for Minecraft, which no registry serves here: only the members that HowLong calls.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ZERO = new DeltaTracker() {
    };
}
