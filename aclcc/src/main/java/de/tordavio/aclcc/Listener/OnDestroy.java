/*
 * Drops the stored contents of a tracked block when that block is broken.
 * CombatLogoutDetection.deathchest maps blocks to inventories; breaking a mapped block drops each
 * non-null stack at the block's location and then removes the mapping.
 */
package de.tordavio.aclcc.Listener;

import de.tordavio.aclcc.Main.Main;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class OnDestroy implements Listener{
	
	public static Main plugin = Main.getPlugin();
	
	public OnDestroy(Main plugin){
		this.plugin = plugin;
	}
	
	@EventHandler
	public void onACLDestroy(BlockBreakEvent e){
		Block bbreak = e.getBlock();
		if(CombatLogoutDetection.deathchest.containsKey(bbreak)){
			Player p = e.getPlayer();
			Inventory inv = CombatLogoutDetection.deathchest.get(bbreak);
			for(ItemStack all : inv.getContents()){
				// empty slots are null and cannot be dropped
				if(all != null)
					p.getWorld().dropItem(bbreak.getLocation(), all);
			}
			// Removing the entry keeps a later break at the same block from dropping the items
			// again.
			CombatLogoutDetection.deathchest.remove(bbreak);
		}
	}

}
