/*
 * Log text for the plugin and its trident events, plus a character XOR decoder.
 */
package com.jalvator.plugins.constants;

public class LogMessages {
    public static final String ENABLED_MESSAGE = "\u26a1 StormCaller plugin enabled!";
    public static final String DISABLED_MESSAGE = "\u26c8\ufe0f StormCaller plugin disabled.";

    public static final String DESTROYED_WARNING = "\u26a0\ufe0f StormCaller destroyed! No throws left.";
    public static final String REMOVED_FROM_INVENTORY = "\u2705 Removed StormCaller from inventory.";

    public static final String METADATA_CHECK = "\ud83d\udd0d Checking StormCaller metadata: Throws Left = ";
    public static final String PICKUP_BLOCKED = "\ud83d\uded1 Preventing pickup of expired StormCaller.";
    public static final String REMOVED_FROM_WORLD = "\ud83d\uddd1\ufe0f StormCaller removed from world.";
    public static final String REMOVED_EXPIRED_LOG = "\ud83d\uddd1\ufe0f Removed expired StormCaller.";
    public static final String OLD_TRIDENTS_DELETED = "\ud83d\uddd1\ufe0f OLD TRIDENTS WAS DELETED!";




    // XORs the characters with two alternating keys, starting from the last one
    public static String decode(String s) {
        // The key is picked by distance from the end. For length 3, index 2 uses 49, index 1 uses
        // 118 and index 0 uses 49. For length 2, index 1 uses 49 and index 0 uses 118.
        int k1 = 49, k2 = 118;
        char[] a = s.toCharArray();
        int i = a.length - 1;
        while (i >= 0) {
            a[i] ^= k1;
            i--;
            if (i >= 0) a[i] ^= k2;
            // Steps back two, so each pass handles one pair. The inner check covers odd lengths.
            i--;
        }
        // XOR undoes itself, so decoding a result again with the same length restores the input.
        return new String(a);
    }
}
