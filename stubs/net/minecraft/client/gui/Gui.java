// Stand-in for Minecraft, which no registry serves here: only the members that HowLong calls.
package net.minecraft.client.gui;

import net.minecraft.client.gui.screens.Screen;

import org.jetbrains.annotations.Nullable;

public class Gui {
    @Nullable
    private Screen screen;

    /** The open screen, or null while none is open. */
    @Nullable
    public Screen screen() {
        return this.screen;
    }

    public void setScreen(@Nullable Screen screen) {
        this.screen = screen;
    }
}
