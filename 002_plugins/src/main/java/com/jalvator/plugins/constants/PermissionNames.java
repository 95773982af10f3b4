/*
 * Permission node the give command checks before handing out the item.
 */
package com.jalvator.plugins.constants;

public class PermissionNames {
    public static final String PERMISSION_GIVE = "stormcaller.give";
    
}
