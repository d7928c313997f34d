// Stand-in for Bukkit's Plugin (Minecraft 1.12 server API).
package org.bukkit.plugin;

public interface Plugin {
    String getName();

    boolean isEnabled();
}
