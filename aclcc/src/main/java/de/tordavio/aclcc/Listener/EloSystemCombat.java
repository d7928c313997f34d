/*
 * Adjusts a killer's rating on each player kill while Elosystem.activate is on. fightwasfair
 * compares the armour of victim and killer. A killer who was no better armoured gains
 * GiveEloAfteraGoodFight points; otherwise they lose RemoveEloAfterBadFight. Both changes are
 * stored through EloAPI keyed by UUID and reported to the killer. The victim's armour comes from
 * the inventory stored when CombatDetection tagged them, if one exists.
 */
package de.tordavio.aclcc.Listener;

import de.tordavio.aclcc.Main.Main;
import de.tordavio.aclcc.mysql.EloAPI;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.PlayerInventory;

public class EloSystemCombat
  implements Listener
{
  public static Main plugin = Main.getPlugin();
  
  public EloSystemCombat(Main plugin)
  {
    this.plugin = plugin;
  }
  
  @EventHandler
  public void onPlayerDeath(PlayerDeathEvent e)
  {
    boolean eloactive = plugin.getConfig().getBoolean("Elosystem.activate");
    if ((eloactive) && ((e.getEntity() instanceof Player)))
    {
      Player opfer = e.getEntity();
      // Only a player killer counts; deaths to mobs or the environment leave every rating
      // unchanged.
      if ((opfer.getKiller() instanceof Player))
      {
        Player killer = opfer.getKiller();
        if (fightwasfair(opfer, killer))
        {
          String congrats = plugin.getConfig().getString("Elosystem.messages.receiveelo");
          String title = plugin.getConfig().getString("Elosystem.messages.receiveelotitle");
          // Read as text for the message; the same setting is read again as an int below for the
          // actual change.
          String receiveelo = plugin.getConfig().getString("Elosystem.Settings.GiveEloAfteraGoodFight");
          String eloname = plugin.getConfig().getString("Elosystem.eloname");
          
          String xconcrats = congrats.replaceAll("%elo%", receiveelo).replaceAll("%eloname%", eloname);
          title.replaceAll("%elo%", receiveelo).replaceAll("%eloname%", eloname);
          
          int getelo = plugin.getConfig().getInt("Elosystem.Settings.GiveEloAfteraGoodFight");
          // The rating is keyed by the UUID string rather than the name.
          EloAPI.addElo(killer.getUniqueId().toString(), getelo);
          plugin.sendMSG(killer, ChatColor.translateAlternateColorCodes('&', xconcrats));
        }
        else
        {
          String removemsg = plugin.getConfig().getString("Elosystem.messages.removebadelo");
          String title = plugin.getConfig().getString("Elosystem.messages.removeelotitle");
          String removeelo = plugin.getConfig().getString("Elosystem.Settings.RemoveEloAfterBadFight");
          String eloname = plugin.getConfig().getString("Elosystem.eloname");
          
          String xremovemsg = removemsg.replaceAll("%elo%", removeelo).replaceAll("%eloname%", eloname);
          title.replaceAll("%elo%", removeelo).replaceAll("%eloname%", eloname);
          
          int getelo = plugin.getConfig().getInt("Elosystem.Settings.RemoveEloAfterBadFight");
          EloAPI.removeElo(killer.getUniqueId().toString(), getelo);
          plugin.sendMSG(killer, ChatColor.translateAlternateColorCodes('&', xremovemsg));
        }
      }
    }
  }
  
  /**
   * Sums the numeric type IDs in the four armour slots, with an empty slot counting 0, and calls
   * the fight fair when the killer's sum does not exceed the victim's. For example, a killer total
   * of 1200 against a victim total of 1198 is unfair.
   */
  public static boolean fightwasfair(Player opfer, Player killer)
  {
    // The cast expects the stored value to be the PlayerInventory that CombatDetection put in at
    // tag time.
    PlayerInventory opferx = (PlayerInventory)plugin.combatinventorys.get(opfer);
    // Untagged victims (e.g. with bypass permission) have no stored inventory
    if (opferx == null) {
      opferx = opfer.getInventory();
    }
    PlayerInventory killerx = killer.getInventory();
    
    int ohelm;
    if (opferx.getHelmet() != null) {
      ohelm = opferx.getHelmet().getTypeId();
    } else {
      ohelm = 0;
    }
    int ochest;
    if (opferx.getChestplate() != null) {
      ochest = opferx.getChestplate().getTypeId();
    } else {
      ochest = 0;
    }
    int ohose;
    if (opferx.getLeggings() != null) {
      ohose = opferx.getLeggings().getTypeId();
    } else {
      ohose = 0;
    }
    int oboots;
    if (opferx.getBoots() != null) {
      oboots = opferx.getBoots().getTypeId();
    } else {
      oboots = 0;
    }
    int khelm;
    if (killerx.getHelmet() != null) {
      khelm = killerx.getHelmet().getTypeId();
    } else {
      khelm = 0;
    }
    int kchest;
    if (killerx.getChestplate() != null) {
      kchest = killerx.getChestplate().getTypeId();
    } else {
      kchest = 0;
    }
    int khose;
    if (killerx.getLeggings() != null) {
      khose = killerx.getLeggings().getTypeId();
    } else {
      khose = 0;
    }
    int kboots;
    if (killerx.getBoots() != null) {
      kboots = killerx.getBoots().getTypeId();
    } else {
      kboots = 0;
    }
    int opferges = ohelm + ochest + ohose + oboots;
    int killerges = khelm + kchest + khose + kboots;
    
    // Ties count as fair, so two players without armour (0 against 0) earn the killer points.
    return killerges <= opferges;
  }
}
