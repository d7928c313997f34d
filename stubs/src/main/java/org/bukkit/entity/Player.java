// Stand-in for Bukkit's Player (Minecraft 1.12 server API): an online player; what they would see is printed with their name.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scoreboard.Scoreboard;

/**
 * A plain class, unlike Bukkit's interface; hasPermission sees only nodes given to addPermission,
 * with no operator status or defaults.
 */
public class Player implements Entity, CommandSender {
    private final String name;
    private final UUID uuid;
    private final Set<String> permissions = new HashSet<>();
    private final PlayerInventory inventory = new PlayerInventory();
    private Location location;
    private Player killer;
    private Scoreboard scoreboard = new Scoreboard();

    public Player(String name, UUID uuid, Location location) {
        this.name = name;
        this.uuid = uuid;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println(name + ": " + message);
    }

    @Override
    public boolean hasPermission(String node) {
        return permissions.contains(node);
    }

    public void addPermission(String node) {
        permissions.add(node);
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /** The player who last hit this one, or null. */
    public Player getKiller() {
        return killer;
    }

    public void setKiller(Player killer) {
        this.killer = killer;
    }

    /** Health 0 kills: PlayerDeathEvent, then every item falls to the ground and the inventory is emptied. */
    public void setHealth(double health) {
        // Health is not stored: a positive value does nothing here, where Bukkit sets it.
        if (health > 0) {
            return;
        }
        System.out.println(name + " died");
        Bukkit.getPluginManager().callEvent(new PlayerDeathEvent(this));
        for (ItemStack item : inventory.getContents()) {
            if (item != null) {
                getWorld().dropItem(getLocation(), item);
            }
        }
        inventory.clear();
        killer = null;
    }

    public void openInventory(Inventory inv) {
        System.out.println(name + " opens " + inv);
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    /** Shows the board's sidebar, if it has one. */
    public void setScoreboard(Scoreboard board) {
        scoreboard = board;
        board.printSidebar(name);
    }
}
