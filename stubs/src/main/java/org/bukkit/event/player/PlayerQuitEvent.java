// Stand-in for Bukkit's PlayerQuitEvent (Minecraft 1.12 server API).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerQuitEvent extends PlayerEvent {
    public PlayerQuitEvent(Player player) {
        super(player);
    }
}
