// Stand-in for Bukkit's PlayerMoveEvent (Minecraft 1.12 server API).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerMoveEvent extends PlayerEvent {
    public PlayerMoveEvent(Player player) {
        super(player);
    }
}
