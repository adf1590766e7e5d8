// Stand-in for Minecraft, which no registry serves here: only the members that HowLong calls.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    // GLFW key codes
    public static final int KEY_H = 72;
    public static final int KEY_K = 75;

    private InputConstants() {
    }

    public enum Type {
        KEYSYM
    }
}
