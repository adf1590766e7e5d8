// Stand-in for Fabric Loader, which no registry serves here: only the members that HowLong calls.
package net.fabricmc.api;

/** A mod's "client" entrypoint, named in its fabric.mod.json. */
public interface ClientModInitializer {
    void onInitializeClient();
}
