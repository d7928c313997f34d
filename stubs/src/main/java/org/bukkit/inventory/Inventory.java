// Stand-in for Bukkit's Inventory (Minecraft 1.12 server API): numbered slots of items; empty slots are null.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

/**
 * A concrete class with a title, where Bukkit's Inventory is an interface.
 */
public class Inventory {
    protected final ItemStack[] contents;
    private final String title;

    public Inventory(int size, String title) {
        contents = new ItemStack[size];
        this.title = title;
    }

    public ItemStack[] getContents() {
        return contents.clone();
    }

    public void setContents(ItemStack[] items) {
        if (items.length > contents.length) {
            throw new IllegalArgumentException("Invalid inventory size; expected " + contents.length + " or less");
        }
        clear();
        System.arraycopy(items, 0, contents, 0, items.length);
    }

    public ItemStack getItem(int slot) {
        return contents[slot];
    }

    public void setItem(int slot, ItemStack item) {
        contents[slot] = item;
    }

    public void clear() {
        for (int i = 0; i < contents.length; i++) {
            contents[i] = null;
        }
    }

    @Override
    public String toString() {
        List<ItemStack> items = new ArrayList<>();
        for (ItemStack item : contents) {
            if (item != null) {
                items.add(item);
            }
        }
        return title + ": " + items;
    }
}
