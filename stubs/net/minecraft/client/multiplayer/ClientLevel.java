// Stand-in for Minecraft, which no registry serves here: only the members that HowLong calls.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel {
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();

    public BlockState getBlockState(BlockPos pos) {
        return this.blocks.get(pos);
    }

    public void setBlock(BlockPos pos, BlockState state) {
        this.blocks.put(pos, state);
    }
}
