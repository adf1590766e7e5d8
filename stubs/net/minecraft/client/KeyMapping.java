// Stand-in for Minecraft, which no registry serves here: only the members that HowLong calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

public class KeyMapping {
    /** The mappings registered with the game. */
    public static final List<KeyMapping> ALL = new ArrayList<>();

    private final int key;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
        this.key = key;
    }

    /** One press of a key, counted on every registered mapping bound to it. */
    public static void click(int key) {
        for (KeyMapping mapping : ALL) {
            if (mapping.key == key) {
                mapping.clickCount++;
            }
        }
    }

    public boolean consumeClick() {
        if (this.clickCount == 0) {
            return false;
        }
        this.clickCount--;
        return true;
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            return new Category(id);
        }
    }
}
