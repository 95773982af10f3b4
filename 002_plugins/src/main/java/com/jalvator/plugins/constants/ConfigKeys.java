package com.jalvator.plugins.constants;

public class ConfigKeys {

    public static final String DAMAGE_DEFAULT_KEY = "stormcaller.damage.default";
    public static final String THROWS_DEFAULT_KEY = "stormcaller.throws.default";

    // XORs the characters with two alternating keys, starting from the last one
    public static String decode(String s) {
        int k1 = 122, k2 = 31;
        char[] a = s.toCharArray();
        int i = a.length - 1;
        while (i >= 0) {
            a[i] ^= k1;
            i--;
            if (i >= 0) a[i] ^= k2;
            i--;
        }
        return new String(a);
    }
}
