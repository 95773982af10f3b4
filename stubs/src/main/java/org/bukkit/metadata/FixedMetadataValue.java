/* Stand-in for the Bukkit API: a metadata value that never changes. */
package org.bukkit.metadata;

import org.bukkit.plugin.java.JavaPlugin;

public class FixedMetadataValue implements MetadataValue {
    private final Object value;

    public FixedMetadataValue(JavaPlugin owningPlugin, Object value) {
        this.value = value;
    }

    @Override
    public int asInt() {
        return value instanceof Number number ? number.intValue() : 0;
    }

    @Override
    public boolean asBoolean() {
        return Boolean.TRUE.equals(value);
    }
}
