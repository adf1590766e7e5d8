// Stand-in for Minecraft, which no registry serves here: only the members that HowLong calls.
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent translatable(String key) {
        return new MutableComponent(key, true);
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, false);
    }

    static MutableComponent empty() {
        return literal("");
    }

    MutableComponent copy();

    /** The plain text, translation keys resolved through the loaded language. */
    String getString();
}
