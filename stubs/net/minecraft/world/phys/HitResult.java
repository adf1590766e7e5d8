// Stand-in for Minecraft, which no registry serves here: only the members that HowLong calls.
package net.minecraft.world.phys;

public abstract class HitResult {
    public abstract Type getType();

    public enum Type {
        MISS,
        BLOCK,
        ENTITY
    }
}
