// Stand-in for Minecraft, which no registry serves here: only the members that HowLong calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final boolean translatable;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    /** The stand-in renderer draws plain text, so styles are not kept. */
    public MutableComponent withStyle(ChatFormatting... formats) {
        return this;
    }

    public MutableComponent append(Component sibling) {
        this.siblings.add(sibling);
        return this;
    }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(this.text, this.translatable);
        copy.siblings.addAll(this.siblings);
        return copy;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(this.translatable ? Language.getOrDefault(this.text) : this.text);
        for (Component sibling : this.siblings) {
            out.append(sibling.getString());
        }
        return out.toString();
    }
}
