/*
 * Stops tagged players from throwing ender pearls or eating chorus fruit when the matching Tagged
 * settings are on, sending them the configured message instead.
 */
package de.tordavio.aclcc.Listener;

import de.tordavio.aclcc.Main.Main;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;

public class EnderChorusListener
  implements Listener
{
  public static Main plugin = Main.getPlugin();
  
  public EnderChorusListener(Main plugin)
  {
    this.plugin = plugin;
  }
  
  @EventHandler
  public void onEnderpearl(PlayerInteractEvent e)
  {
    Player p = e.getPlayer();
    // Checked first because getItem is read below.
    if (!e.hasItem()) {
      return;
    }
    // Only right-clicks, in the air or on a block, throw a pearl, so left-clicks and physical
    // actions pass through.
    if ((!plugin.combatlogplayers.contains(p)) || ((e.getAction() != Action.RIGHT_CLICK_BLOCK) && (e.getAction() != Action.RIGHT_CLICK_AIR))) {
      return;
    }
    if ((plugin.getConfig().getBoolean("Tagged.disableenderpearls") == true) && 
      (e.getItem().getType() == Material.ENDER_PEARL))
    {
      e.setCancelled(true);
      String msg = plugin.getConfig().getString("Tagged.disableenderpearlsMSG");
      plugin.sendMSG(p, ChatColor.translateAlternateColorCodes('&', msg));
    }
  }
  
  @EventHandler
  public void onChorusFruit(PlayerItemConsumeEvent e)
  {
    Player p = e.getPlayer();
    if (!plugin.combatlogplayers.contains(p)) {
      return;
    }
    // Returns before Material.CHORUS_FRUIT is reached on server versions whose name contains 1_7
    // or 1_8, which predate chorus fruit.
    if ((Main.getServerVersion().contains("1_7")) || (Main.getServerVersion().contains("1_8"))) {
      return;
    }
    
    if (e.getItem().getType() == Material.CHORUS_FRUIT) {
      if (plugin.getConfig().getBoolean("Tagged.disablechorusfruit"))
      {
        // Cancelling the consume event keeps the fruit uneaten, so its teleport does not happen.
        e.setCancelled(true);
        String msg = plugin.getConfig().getString("Tagged.disablechorusfruitMSG");
        plugin.sendMSG(p, ChatColor.translateAlternateColorCodes('&', msg));
      }
    }
  }
}
