// Stand-in for Fabric API, which no registry serves here: only the members that HowLong calls.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    /** Element ids in drawing order; the vanilla ones draw nothing in the stand-in. */
    private static final List<Identifier> ORDER = new ArrayList<>(List.of(VanillaHudElements.CHAT));
    private static final Map<Identifier, HudElement> ELEMENTS = new HashMap<>();

    private HudElementRegistry() {
    }

    public static void attachElementBefore(Identifier beforeThis, Identifier id, HudElement element) {
        ORDER.add(ORDER.indexOf(beforeThis), id);
        ELEMENTS.put(id, element);
    }

    /** The host's frame: draws every attached element in order. */
    public static void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        for (Identifier id : ORDER) {
            HudElement element = ELEMENTS.get(id);
            if (element != null) {
                element.render(graphics, deltaTracker);
            }
        }
    }
}
