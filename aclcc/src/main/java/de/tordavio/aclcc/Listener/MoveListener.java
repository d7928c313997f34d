/*
 * Plays an effect at a player's location on every move, chosen by which Elo effect set the player
 * belongs to.
 */
package de.tordavio.aclcc.Listener;

import de.tordavio.aclcc.Main.Main;

import org.bukkit.Effect;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class MoveListener
  implements Listener
{
  public static Main plugin = Main.getPlugin();
  
  public MoveListener(Main plugin)
  {
    this.plugin = plugin;
  }
  
  @EventHandler
  public void onMove(PlayerMoveEvent e)
  {
    Player p = e.getPlayer();
    // The checks run in this order, so a player found in more than one set gets only the first
    // match's effect, and scratched is tested last.
    if (plugin.goodeloeffects.contains(p)) {
      p.getWorld().playEffect(p.getLocation(), Effect.NOTE, 50, 30);
    } else if (plugin.neutraleloeffects.contains(p)) {
      p.getWorld().playEffect(p.getLocation(), Effect.FLYING_GLYPH, 50, 30);
    } else if (plugin.badeloeffects.contains(p)) {
      p.getWorld().playEffect(p.getLocation(), Effect.SLIME, 50, 30);
    } else if (plugin.verybadeloeffects.contains(p)) {
      p.getWorld().playEffect(p.getLocation(), Effect.LAVA_POP, 50, 30);
    } else if (plugin.scratchedeloeffects.contains(p)) {
      p.getWorld().playEffect(p.getLocation(), Effect.CRIT, 50, 30);
    }
  }
}
