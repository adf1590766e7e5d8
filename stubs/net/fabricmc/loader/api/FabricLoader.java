// Stand-in for Fabric Loader, which no registry serves here: only the members that HowLong calls.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** config/ in the game directory, which is the working directory. */
    public Path getConfigDir() {
        return Path.of("config").toAbsolutePath();
    }
}
