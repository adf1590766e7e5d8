// Stand-in for Minecraft, which no registry serves here: only the members that HowLong calls.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>(Item::new);
    public static final Registry<Block> BLOCK = new Registry<>(Block::new);

    private BuiltInRegistries() {
    }
}
