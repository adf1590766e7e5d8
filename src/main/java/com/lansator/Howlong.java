/*
 * Holds the mod's namespace and shared logger, and builds identifiers under that namespace from a
 * path.
 */
package com.lansator;

import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Howlong {
    public static final String MOD_ID = "howlong";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private Howlong() {
    }

    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }
}
