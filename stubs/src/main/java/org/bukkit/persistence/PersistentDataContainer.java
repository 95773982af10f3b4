/* Stand-in for the Bukkit API: typed values stored on an item under namespaced keys. */
package org.bukkit.persistence;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public class PersistentDataContainer {
    private final Map<NamespacedKey, Object> values = new LinkedHashMap<>();

    public PersistentDataContainer() {
    }

    public PersistentDataContainer(PersistentDataContainer other) {
        values.putAll(other.values);
    }

    public <T> void set(NamespacedKey key, PersistentDataType<T> type, T value) {
        values.put(key, value);
    }

    /** True when a value of that type is stored under the key. */
    public <T> boolean has(NamespacedKey key, PersistentDataType<T> type) {
        return type.type().isInstance(values.get(key));
    }

    public <T> T get(NamespacedKey key, PersistentDataType<T> type) {
        return has(key, type) ? type.type().cast(values.get(key)) : null;
    }

    public <T> T getOrDefault(NamespacedKey key, PersistentDataType<T> type, T defaultValue) {
        return has(key, type) ? get(key, type) : defaultValue;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
