/*
 * Holds one permission string as a constant; the class cannot be instantiated.
 */
package com.jalvator.plugins.util;

public final class Permission {

    public static final String MC_GIVE = "mobcatcher.give";

    private Permission() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
