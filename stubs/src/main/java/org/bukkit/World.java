// Stand-in for Bukkit's World (Minecraft 1.12 server API): blocks by position, dropped items, effects.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

public class World {
    private final String name;
    private final Map<String, Block> blocks = new HashMap<>();
    private final List<String> droppedItems = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(x + " " + y + " " + z, k -> new Block(this, x, y, z));
    }

    public Block getBlockAt(Location loc) {
        return getBlockAt(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ());
    }

    public void dropItem(Location loc, ItemStack item) {
        String line = item + " at " + loc;
        droppedItems.add(line);
        System.out.println("dropped " + line);
    }

    public List<String> getDroppedItems() {
        return droppedItems;
    }

    public void playEffect(Location loc, Effect effect, int data, int radius) {
        System.out.println("effect " + effect + " at " + loc);
    }
}
