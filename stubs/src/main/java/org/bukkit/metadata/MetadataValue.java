/* Stand-in for the Bukkit API: a value a plug-in set on an entity. */
package org.bukkit.metadata;

public interface MetadataValue {

    int asInt();

    boolean asBoolean();
}
