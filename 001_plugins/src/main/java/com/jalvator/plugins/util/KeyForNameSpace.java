/*
 * Keeps key strings as constants in a class whose constructor always throws.
 */
package com.jalvator.plugins.util;

public final class KeyForNameSpace {

    public static final String MC_DURABILITY = "mobcatcher_durability";
    public static final String MC_CAPTURED_ENTITY = "mobcatcher_capturedEntity";
    /**
     * It starts with the captured-entity key text plus a suffix, but each key is its own literal,
     * so editing one leaves the others unchanged.
     */
    public static final String MC_CAPTURED_MOB_TYPE = "mobcatcher_capturedEntity_mobInfo_type";
    
    private KeyForNameSpace() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
