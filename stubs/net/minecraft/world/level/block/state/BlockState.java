// Stand-in for Minecraft, which no registry serves here: only the members that HowLong calls.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public record BlockState(Block block) {
    public Block getBlock() {
        return this.block;
    }
}
