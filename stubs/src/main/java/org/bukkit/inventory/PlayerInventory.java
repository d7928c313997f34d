// Stand-in for Bukkit's PlayerInventory (Minecraft 1.12 server API): slots 0-35 storage (0 the hand), 36-39 boots to helmet, 40 off hand.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {
    public static final int BOOTS = 36;
    public static final int LEGGINGS = 37;
    public static final int CHESTPLATE = 38;
    public static final int HELMET = 39;

    public PlayerInventory() {
        super(41, "Inventory");
    }

    public ItemStack getItemInMainHand() {
        return contents[0];
    }

    public ItemStack getHelmet() {
        return contents[HELMET];
    }

    public ItemStack getChestplate() {
        return contents[CHESTPLATE];
    }

    public ItemStack getLeggings() {
        return contents[LEGGINGS];
    }

    public ItemStack getBoots() {
        return contents[BOOTS];
    }
}
