/*
 * Keeps dotted path strings as constants in a class that cannot be instantiated.
 */
package com.jalvator.plugins.util;

public final class CommandPath {

    public static final String MC_DURABILITY_DEFAULT = "mobcatcher.durability.default";
    /**
     * The text is KeyForNameSpace.MC_CAPTURED_ENTITY with ".default" appended, but it is a
     * separate literal, so renaming one does not change the other.
     */
    public static final String MC_CAPTURED_ENTITY = "mobcatcher_capturedEntity.default";

    private CommandPath() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
