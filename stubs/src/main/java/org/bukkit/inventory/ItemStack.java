/* Stand-in for the Bukkit API: a stack of items; its meta is copied on get and on set. */
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    /**
     * Gives a fresh meta even for air, where Bukkit gives null.
     */
    public ItemMeta getItemMeta() {
        return meta == null ? new ItemMeta() : new ItemMeta(meta);
    }

    /**
     * A null meta throws here, while Bukkit takes null as clearing the meta.
     */
    public void setItemMeta(ItemMeta meta) {
        this.meta = new ItemMeta(meta);
    }

    @Override
    public String toString() {
        return type + " x" + amount + (meta == null ? "" : " " + meta);
    }
}
