/*
 * Holds one command name as a constant; the private constructor throws, so even reflective
 * instantiation fails.
 */
package com.jalvator.plugins.util;

public final class CommandName {

    public static final String GIVE_MC = "giveMobCatcher";

    private CommandName() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
