/*
 * Command name that getCommand looks up, matched against plugin.yml declarations.
 */
package com.jalvator.plugins.constants;

public class CommandNames {
    public static final String COMMAND_NAME = "giveStormCaller";
}
