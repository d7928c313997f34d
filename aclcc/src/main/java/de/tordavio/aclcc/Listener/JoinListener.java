/*
 * On join, while the Elo system is active, creates a rating record for first-time players and
 * keeps the stored name in step with the current one. It then adds the player to one of the
 * plugin's effect sets according to their rating. MoveListener reads those sets to pick a particle
 * effect.
 */
package de.tordavio.aclcc.Listener;

import de.tordavio.aclcc.Main.Main;
import de.tordavio.aclcc.mysql.EloAPI;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinListener
  implements Listener
{
  public static Main plugin = Main.getPlugin();
  
  public JoinListener(Main plugin)
  {
    this.plugin = plugin;
  }
  
  @EventHandler
  public void onJoin(PlayerJoinEvent e)
  {
    boolean doelosystem = plugin.getConfig().getBoolean("Elosystem.activate");
    if (doelosystem)
    {
      Player p = e.getPlayer();
      String uuid = p.getUniqueId().toString();
      String gainingelo = plugin.getConfig().getString("Elosystem.Settings.GiveEloAfteraGoodFight");
      String beginnerelo = plugin.getConfig().getString("Elosystem.Settings.newbieelo");
      
      String beginnermessage = plugin.getConfig().getString("Elosystem.messages.newbiegivingelo");
      // Built before knowing whether it is needed; it is only sent to players without a record.
      String xbeginnermessage = beginnermessage.replaceAll("%elo%", gainingelo).replaceAll("%newbieelo%", beginnerelo);
      // The record is created before addtoEloEffects, which reads the rating back by UUID.
      if (!EloAPI.playerExistsinUserdata(uuid))
      {
        EloAPI.createUserdataPlayer(uuid, p.getName());
        plugin.sendMSG(p, ChatColor.translateAlternateColorCodes('&', xbeginnermessage));
        
        addtoEloEffects(p);
      }
      else
      {
        addtoEloEffects(p);
        // The comparison ignores case, so a change of letter case alone does not trigger the
        // update.
        if (!EloAPI.getPlayernamebyDataBase(uuid).equalsIgnoreCase(p.getName()))
        {
          plugin.sendConsoleMSG(EloAPI.getPlayernamebyDataBase(uuid) + " hat seinen Namen zu " + p.getName() + " gewechselt. Versuche Namen in der Datenbank zu \u00e4ndern ...");
          EloAPI.setPlayerName(uuid, p.getName());
        }
      }
    }
  }
  
  /**
   * Checks thresholds from highest to lowest and adds the player to the first band they reach:
   * with EloGood 100 and EloNeutral 50, a rating of 70 goes to neutraleloeffects. Ratings below
   * EloVeryBad also go to verybadeloeffects.
   */
  public static void addtoEloEffects(Player p)
  {
    int elo = EloAPI.getElo(p.getUniqueId().toString());
    int elogood = plugin.getConfig().getInt("Elosystem.Settings.EloGood");
    int eloneutral = plugin.getConfig().getInt("Elosystem.Settings.EloNeutral");
    int eloscratched = plugin.getConfig().getInt("Elosystem.Settings.EloScratched");
    int elobad = plugin.getConfig().getInt("Elosystem.Settings.EloBad");
    int eloverybad = plugin.getConfig().getInt("Elosystem.Settings.EloVeryBad");
    if (elo >= elogood) {
      plugin.goodeloeffects.add(p);
    } else if ((elo < elogood) && (elo >= eloneutral)) {
      plugin.neutraleloeffects.add(p);
    } else if ((elo < eloneutral) && (elo >= eloscratched)) {
      plugin.scratchedeloeffects.add(p);
    } else if ((elo < eloscratched) && (elo >= elobad)) {
      plugin.badeloeffects.add(p);
    } else if ((elo < elobad) && (elo >= eloverybad)) {
      plugin.verybadeloeffects.add(p);
    } else {
      plugin.verybadeloeffects.add(p);
    }
  }
}
