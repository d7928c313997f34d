/*
 * Cancels commands from tagged players when Tagged.blockAllcommands.enable is on, except those
 * named in the enabledcommands list, and sends the configured denial message.
 */
package de.tordavio.aclcc.Listener;

import de.tordavio.aclcc.Main.Main;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class CommandListener
  implements Listener
{
  public static Main plugin = Main.getPlugin();
  
  public CommandListener(Main plugin)
  {
    this.plugin = plugin;
  }
  
  /**
   * HIGHEST priority runs this handler after lower-priority ones, so its cancellation comes late.
   */
  @EventHandler(priority=EventPriority.HIGHEST)
  public void onCommand(PlayerCommandPreprocessEvent e)
  {
    Player p = e.getPlayer();
    if ((plugin.combatlogplayers.contains(p)) && 
      (plugin.getConfig().getBoolean("Tagged.blockAllcommands.enable")))
    {
      // Removes every slash and keeps the first word, so "/spawn home" becomes "spawn"; list
      // entries must be written without the slash, and the contains check is case-sensitive.
      String cmd = e.getMessage().replace("/", "").split(" ")[0];
      if (!plugin.getConfig().getStringList("Tagged.blockAllcommands.enabledcommands").contains(cmd))
      {
        e.setCancelled(true);
        String msg = plugin.getConfig().getString("Tagged.blockAllcommands.denyMSG");
        plugin.sendMSG(p, ChatColor.translateAlternateColorCodes('&', msg));
      }
    }
  }
}
