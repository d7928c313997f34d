// Stand-in for Bukkit's DisplaySlot (Minecraft 1.12 server API).
package org.bukkit.scoreboard;

public enum DisplaySlot {
    BELOW_NAME, PLAYER_LIST, SIDEBAR
}
