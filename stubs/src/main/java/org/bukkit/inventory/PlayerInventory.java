/* Stand-in for the Bukkit API: a player's 36 slots, the main hand being slot 0; items do not stack. */
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;

public class PlayerInventory {
    private final ItemStack[] slots = new ItemStack[36];

    /** Puts each item into the first empty slot; returns, by argument index, those that did not fit. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int free = Arrays.asList(slots).indexOf(null);
            if (free < 0) leftover.put(i, items[i]);
            else slots[free] = items[i];
        }
        return leftover;
    }

    /** Empties the slot that holds each given stack. */
    public void removeItem(ItemStack... items) {
        List<ItemStack> slotList = Arrays.asList(slots);
        for (ItemStack item : items) {
            int slot = slotList.indexOf(item);
            if (slot >= 0) slots[slot] = null;
        }
    }

    /** The stack in the main hand itself, or air when the hand is empty. */
    public ItemStack getItemInMainHand() {
        return slots[0] == null ? new ItemStack(Material.AIR) : slots[0];
    }

    public void setItemInMainHand(ItemStack item) {
        slots[0] = item;
    }

    public ItemStack getItem(int slot) {
        return slots[slot];
    }

    public int getSize() {
        return slots.length;
    }
}
