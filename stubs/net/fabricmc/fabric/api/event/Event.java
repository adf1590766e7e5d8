// Stand-in for Fabric API, which no registry serves here: only the members that HowLong calls.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();
    private final T invoker;

    /** invoker: makes, from the listener list, one listener that calls them all in order. */
    public Event(Function<List<T>, T> invoker) {
        this.invoker = invoker.apply(this.listeners);
    }

    public void register(T listener) {
        this.listeners.add(listener);
    }

    public T invoker() {
        return this.invoker;
    }
}
