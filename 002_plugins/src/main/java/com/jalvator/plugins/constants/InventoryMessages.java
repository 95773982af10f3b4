/*
 * Shown to the player when the item drops; the section sign sets chat colour.
 */
package com.jalvator.plugins.constants;

public class InventoryMessages {
    public static final String DROPPED_MESSAGE = "\u00a7eYour inventory was full, StormCaller has been dropped on the ground.";
}
