/*
 * Punishes a tagged player who quits, according to Tagged.Type, and lets others open the loot left
 * behind. On quit, a still-tagged player is untagged and then killed, has their items moved into
 * an inventory tied to a placed sign or block, is cleared, is handed to a console command, or is
 * only logged. An optional broadcast and an inventory send through the ZeroInv plugin follow.
 * Stored inventories live in the static deathchest map keyed by block; onDeathOpen reads it on
 * right-click and scheduled tasks remove entries.
 */
package de.tordavio.aclcc.Listener;

import de.tordavio.aclcc.Main.Main;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;

import me.zero.cc.Inv.ZeroInv;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;

public class CombatLogoutDetection
  implements Listener
{
  public static Main plugin = Main.getPlugin();
  
  public CombatLogoutDetection(Main plugin)
  {
    this.plugin = plugin;
  }
  
  /**
   * Maps each placed sign or block to the 45-slot inventory holding a quitter's items; when
   * keepduration is 0, no removal task is scheduled for the entry.
   */
  public static HashMap<Block, Inventory> deathchest = new HashMap<>();
  /**
   * Last value passed to setDisconnectMSG, which hasCombatLogged compares against.
   */
  public static String disconnectmsg = "";
  
  @EventHandler
  public void onCombatLog(PlayerQuitEvent e) {
    	final Player p = e.getPlayer();
    	if ( plugin.combatlogplayers.contains(p) ) {
    		if ( ! p.hasPermission("combatlog.bypass") ) {
    			// A quit with one of the three listed disconnect reasons returns early and leaves
    			// the player tagged and unpunished; CombatDetection's timer ends the tag later.
    			if ( hasCombatLogged() == false ) {
    				return;
    			}
    			plugin.combatlogplayers.remove(p);
    			if ( plugin.combatinventorys.containsKey(p) ) {
    				plugin.combatinventorys.remove(p);
    			}
    			String type = plugin.getConfig().getString("Tagged.Type");
    			boolean doBroadCast = plugin.getConfig().getBoolean("Tagged.BroadCast");
    			boolean zerobool = plugin.getConfig().getBoolean("zeroinv");
    			
    			// For drop, killing the player leaves the items to the normal death drop. A type
    			// matching none of the branches punishes nothing, but the broadcast and ZeroInv
    			// steps below still run.
    			if ( type.equalsIgnoreCase("drop")) {
    				/*
    				===============================
    				Spieler-Items Droppen wenn CL
    				===============================
    				*/
    				p.setHealth(0.0D);
    			} else if ( type.equalsIgnoreCase("sign")) {
    				/*
    				=====================================
    				Sammelt Spielerinhalt in ein Schild
    				=====================================
    				*/
    				String line1,line2,line3,line4;
    				line1 = plugin.getConfig().getString("Tagged.Sign.Line1");
    				line2 = plugin.getConfig().getString("Tagged.Sign.Line2");
    				line3 = plugin.getConfig().getString("Tagged.Sign.Line3");
    				line4 = plugin.getConfig().getString("Tagged.Sign.Line4");
    				
    				final int duration = plugin.getConfig().getInt("Tagged.Sign.keepduration");
    				
    				String xline1 = line1.replaceAll("%player%",p.getName());
    				String xline2 = line2.replaceAll("%player%",p.getName());
    				String xline3 = line3.replaceAll("%player%",p.getName());
    				String xline4 = line4.replaceAll("%player%",p.getName());
    				
    				// Half a block is added before taking the block position: a player standing at
    				// Y 64.0 gives 64.5, so block 64, the block at the player's feet, becomes the
    				// sign.
    				final Block blocksign = p.getWorld().getBlockAt(p.getLocation().add(0.0D,0.5D,0.0D));
    				// The block must be a sign before getState, or the cast to Sign fails.
    				blocksign.setType(Material.SIGN_POST);
    				
    				Sign s = (Sign) blocksign.getState();
    				    
    				s.setLine(0, ChatColor.translateAlternateColorCodes('&', xline1));
    				s.setLine(1, ChatColor.translateAlternateColorCodes('&', xline2));
    				s.setLine(2, ChatColor.translateAlternateColorCodes('&', xline3));
    				s.setLine(3, ChatColor.translateAlternateColorCodes('&', xline4));
    				s.update();
    				
    				Inventory inv = Bukkit.createInventory(null, 45, "#" + p.getName());
    				inv.clear();
    				inv.setContents(p.getInventory().getContents());
    				deathchest.put(blocksign, inv);
    				
    				// Clearing before the kill means the death drops nothing, leaving the items
    				// only in the stored inventory.
    				p.getInventory().clear();
    				p.setHealth(0);
    				// Seconds become ticks, so a keepduration of 30 removes the sign and its map
    				// entry after 600 ticks.
    				if ( duration != 0 ) {
    					Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
    						
    						@Override
    						public void run() {
    							blocksign.setType(Material.AIR);
    							if ( deathchest.containsKey(blocksign)) {
    								deathchest.remove(blocksign);
    							}
    						}
    					}, 20 * duration);
    				}
    				
    			} else if ( type.equalsIgnoreCase("block")) {
    				/*
    				=====================================
    				Sammelt Spielerinhalt in einer kiste
    				=====================================
    				*/
    				String blockType = plugin.getConfig().getString("Tagged.Block.Type");
    				final int duration = plugin.getConfig().getInt("Tagged.Block.keepduration");
    				
    				final Block blockchest = p.getWorld().getBlockAt(p.getLocation().add(0.0D, 0.5D, 0.0D));
    				// getMaterial expects the material's enum name from Tagged.Block.Type;
    				// onDeathOpen accepts clicks on that same material.
    				blockchest.setType(Material.getMaterial(blockType));
    				Inventory inv = Bukkit.createInventory(null, 45, "#" + p.getName());
    				inv.clear();
    				inv.setContents(p.getInventory().getContents());
    				deathchest.put(blockchest, inv);
    				
    				p.getInventory().clear();
    				p.setHealth(0.0D);
    				if ( duration != 0 ) {
    					Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
    						@Override
    						public void run() {
    							blockchest.setType(Material.AIR);
    							if ( deathchest.containsKey(blockchest)) {
    								deathchest.remove(blockchest);
    							}
    						}
    					}, 20 * duration);
    				}

    			} else if( type.equalsIgnoreCase("clear") ) {
    				/*
    				=================================
    				Spielerinventar wird gecleart
    				=================================
    				*/
    				p.getInventory().clear();
    				// Items are wiped before the kill, so nothing drops and nothing is kept.
    				p.setHealth(0.0D);
    			} else if ( type.equalsIgnoreCase("command") ) {
    				/*
    				====================================
    				Es wird ein Command ausgefuehrt
    				====================================
    				*/
    				String command = plugin.getConfig().getString("Tagged.command");
    	            String xcommand = command.replaceAll("%player%", p.getName());
    	            // Runs as the console with %player% replaced; this branch does not kill or
    	            // clear the player.
    	            Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), xcommand);
    			} else if ( type.equalsIgnoreCase("none")) {
    				/*
    				=====================================
    				Nach dem CL passiert einfach nichts
    				=====================================
    				*/
    				plugin.sendConsoleMSG(p.getName() + " logged out while fighting and but I will do nothing!");
    			}
    			
    			if ( doBroadCast ) {
    				// Types that leave items in the world use the message with coordinates; all
    				// others use the plain one.
    				if ( (type.equalsIgnoreCase("drop")) || (type.equalsIgnoreCase("sign")) || (type.equalsIgnoreCase("block")) ) {
    					NumberFormat nf = new DecimalFormat("0.0");
    					// DOWN truncates toward zero at one decimal: x 12.37 prints 12.3, and x
    					// -12.37 prints -12.3.
    					nf.setRoundingMode(RoundingMode.DOWN);
    					double x = p.getLocation().getX();
    					double z = p.getLocation().getZ();
    					
    					String broadcastmsg = plugin.getConfig().getString("Tagged.BroadcastmessageWithItemDrop");
    					
    					String xbroadcastmsg = broadcastmsg.replaceAll("%z%",nf.format(z)).replaceAll("%player%", p.getName()).replaceAll("%x%",nf.format(x));
    					
    					Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + " " + xbroadcastmsg));
    				} else {
    					String broadcastmsg = plugin.getConfig().getString("Tagged.BroadcastmessageWithoutItemDrop");
    					
    					String xbroadcastmsg = broadcastmsg.replaceAll("%player%", p.getName());
    					Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + " " + xbroadcastmsg));
    				}
    			}
    			// Runs for every type once the player is punished, and relies on a plugin
    			// registered under the name ZeroInv being loaded.
    			if ( zerobool == true ) {
    				ZeroInv z = (ZeroInv)Bukkit.getPluginManager().getPlugin("ZeroInv");
    				z.SendInvToAllServer(p);
    			}
    		}
    	}
  }
  
  @EventHandler
  public void onDeathOpen(PlayerInteractEvent e)
  {
    Player p = e.getPlayer();
    // Returns unless the action is a right-click on a sign post or on a block of the configured
    // material; short-circuiting means getClickedBlock is only read for RIGHT_CLICK_BLOCK, where a
    // block exists.
    if ((e.getAction() != Action.RIGHT_CLICK_BLOCK) || ((e.getClickedBlock().getType() != Material.SIGN_POST) && (e.getClickedBlock().getType() != Material.getMaterial(plugin.getConfig().getString("Tagged.Block.Type"))))) {
      return;
    }
    Block block = e.getClickedBlock();
    // Keys are matched by location rather than Block identity, so any Block object for the same
    // spot finds the stored inventory. Cancelling suppresses the block's normal interaction.
    for (Block blocks : deathchest.keySet()) {
      if (block.getLocation().equals(blocks.getLocation()))
      {
        e.setCancelled(true);
        p.openInventory(deathchest.get(blocks));
      }
    }
  }
  
  public static void setDisconnectMSG(String msg) {
	  disconnectmsg = msg;
	  return;
  }
  
  /**
   * Returns false only for the three listed reasons, compared case-insensitively; any other stored
   * value counts as a combat log.
   */
  public boolean hasCombatLogged() {
	  boolean combatlogged = true;
	  if ( ( disconnectmsg.equalsIgnoreCase("disconnect.overflow") ) || ( disconnectmsg.equalsIgnoreCase("disconnect.genericreason") ) || ( disconnectmsg.equalsIgnoreCase("disconnect.timeout")) ) {
		  combatlogged = false;
	  }
	  
	  return combatlogged;
  }
}
