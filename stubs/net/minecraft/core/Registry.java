// Stand-in for Minecraft, which no registry serves here: only the members that HowLong calls.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.Identifier;

/** Ids and their entries; the stand-in makes an entry the first time its id is asked for. */
public final class Registry<T> {
    private final Map<Identifier, T> byId = new HashMap<>();
    private final Map<T, Identifier> keys = new HashMap<>();
    private final Supplier<T> factory;

    public Registry(Supplier<T> factory) {
        this.factory = factory;
    }

    public T getValue(Identifier id) {
        // An unknown id makes a new entry here, whereas the game's item and block registries give
        // air.
        return this.byId.computeIfAbsent(id, key -> {
            T value = this.factory.get();
            this.keys.put(value, key);
            return value;
        });
    }

    public Identifier getKey(T value) {
        return this.keys.get(value);
    }
}
