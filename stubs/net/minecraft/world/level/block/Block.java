// Stand-in for Minecraft, which no registry serves here: only the members that HowLong calls.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public class Block {
    /** The item of the same id. */
    public Item asItem() {
        // Always gives an item here, unlike the game, where a block without an item gives air.
        return BuiltInRegistries.ITEM.getValue(BuiltInRegistries.BLOCK.getKey(this));
    }

    public MutableComponent getName() {
        Identifier id = BuiltInRegistries.BLOCK.getKey(this);
        return Component.translatable("block." + id.namespace() + "." + id.path());
    }
}
