/* Stand-in for the Bukkit API: chat colours, each written as a § code. */
package org.bukkit;

public enum ChatColor {
    DARK_RED('4');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
