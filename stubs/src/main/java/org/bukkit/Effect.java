// Stand-in for Bukkit's Effect (Minecraft 1.12 server API): the particle effects the plugin plays.
package org.bukkit;

public enum Effect {
    NOTE, FLYING_GLYPH, SLIME, LAVA_POP, CRIT
}
