/*
 * Tags a player as in combat when another player hits them in a PvP-enabled area. Tagging adds the
 * player to the plugin's shared combatlogplayers and combatinventorys, which the other listeners
 * check. A scheduled task removes both entries and notifies the player when the tag ends.
 */
package de.tordavio.aclcc.Listener;

import de.tordavio.aclcc.API.Regions;
import de.tordavio.aclcc.Main.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class CombatDetection
  implements Listener
{
  /**
   * Static, so every instance shares it; the constructor overwrites it with the plugin passed in.
   */
  public static Main plugin = Main.getPlugin();
  private Regions regionUtil;
  
  public CombatDetection(Main plugin)
  {
    this.plugin = plugin;
  }
  
  public Regions getRegions()
  {
    return this.regionUtil;
  }
  
  /**
   * Returns type repeated size + 1 times, because msg starts with one copy before the loop adds
   * size more; size 3 with "|" gives "||||".
   */
  public static String countDownActionBar(int size, String type)
  {
    String msg = type;
    for (int i = 1; i <= size; i++) {
      msg = msg + type;
    }
    return msg;
  }
  
  @EventHandler
  public void onCombatHit(EntityDamageByEntityEvent e)
  {
    if (((e.getEntity() instanceof Player)) && ((e.getDamager() instanceof Player)))
    {
      // Refreshed from Main on every hit before getRegions reads it.
      this.regionUtil = Main.getRegions();
      // With Multiworld.enable, only the worlds in Multiworld.enabled_worlds tag.
      if (getRegions().pvpOn(e.getEntity().getLocation()) && (!plugin.getConfig().getBoolean("Multiworld.enable") || plugin.getConfig().getStringList("Multiworld.enabled_worlds").contains(e.getEntity().getWorld().getName())))
      {
        final Player p = (Player)e.getEntity();
        // A hit on a player who is already tagged leaves the running timer alone, so the tag lasts
        // Tagged.Zeit seconds from the first hit, not the latest.
        if ((!plugin.combatlogplayers.contains(p)) && (!p.hasPermission("combatlog.bypass")) && (!plugin.combatinventorys.containsKey(p)))
        {
          int tagtime = plugin.getConfig().getInt("Tagged.Zeit");
          String taggedmsg = plugin.getConfig().getString("Tagged.Youweretagged");
          String xtaggedmsg = taggedmsg.replaceAll("%time%", String.valueOf(tagtime));
          final String nolangertagged = plugin.getConfig().getString("Tagged.Nolongertagged");
          

          plugin.combatlogplayers.add(p);
          plugin.combatinventorys.put(p, p.getInventory());


          plugin.sendMSG(p, ChatColor.translateAlternateColorCodes('&', xtaggedmsg));
          
          // The delay is in ticks at 20 per second, so a Tagged.Zeit of 10 gives 200 ticks.
          Bukkit.getScheduler().runTaskLaterAsynchronously(plugin, new Runnable()
          {
            @Override
            public void run()
            {
              CombatDetection.plugin.combatlogplayers.remove(p);
              CombatDetection.plugin.combatinventorys.remove(p);

              CombatDetection.plugin.sendMSG(p, ChatColor.translateAlternateColorCodes('&', nolangertagged));
            }
          }, 20 * tagtime);
        }
      }
    }
  }
}
