// Stand-in for Minecraft, which no registry serves here: only the members that HowLong calls.
// The stand-in renderer: each call prints one line.
package net.minecraft.client.gui;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
    public void fill(int x1, int y1, int x2, int y2, int color) {
        System.out.printf("fill %d,%d %d,%d #%08X%n", x1, y1, x2, y2, color);
    }

    public void item(ItemStack stack, int x, int y) {
        System.out.println("item " + x + "," + y + " " + BuiltInRegistries.ITEM.getKey(stack.getItem()));
    }

    public void text(Font font, Component text, int x, int y, int color) {
        System.out.println("text " + x + "," + y + " " + text.getString());
    }
}
