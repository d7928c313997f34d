// Stand-in for the ZeroInv plugin: a plugin named "ZeroInv" that prints the items it would send to the other servers.
package me.zero.cc.Inv;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class ZeroInv extends JavaPlugin {
    public void SendInvToAllServer(Player p) {
        List<ItemStack> items = new ArrayList<>();
        for (ItemStack item : p.getInventory().getContents()) {
            if (item != null) {
                items.add(item);
            }
        }
        System.out.println("ZeroInv: sending " + p.getName() + "'s items to the other servers: " + items);
    }
}
