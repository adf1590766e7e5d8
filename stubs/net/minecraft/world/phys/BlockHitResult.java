// Stand-in for Minecraft, which no registry serves here: only the members that HowLong calls.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult extends HitResult {
    private final BlockPos pos;

    public BlockHitResult(BlockPos pos) {
        this.pos = pos;
    }

    public BlockPos getBlockPos() {
        return this.pos;
    }

    @Override
    public Type getType() {
        return Type.BLOCK;
    }
}
