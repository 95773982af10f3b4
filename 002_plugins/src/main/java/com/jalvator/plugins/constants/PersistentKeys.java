package com.jalvator.plugins.constants;

public class PersistentKeys {
    public static final String DAMAGE_KEY = "stormcaller_damage";  // Damage in Trident
    public static final String THROWS_KEY = "stormcaller_throws";  // Number of attempts Trident
}
