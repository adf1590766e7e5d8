// Stand-in for Minecraft, which no registry serves here: only the members that HowLong calls.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);

    @Nullable
    private final Item item;

    public ItemStack(@Nullable Item item) {
        this.item = item;
    }

    /**
     * Only a null item is empty here; Minecraft also counts air or zero items as empty.
     */
    public boolean isEmpty() {
        return this.item == null;
    }

    public Item getItem() {
        return this.item;
    }

    public Component getHoverName() {
        Identifier id = BuiltInRegistries.ITEM.getKey(this.item);
        return Component.translatable("item." + id.namespace() + "." + id.path());
    }

    public ItemStack copy() {
        return new ItemStack(this.item);
    }
}
