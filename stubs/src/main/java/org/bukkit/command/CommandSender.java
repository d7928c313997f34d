// Stand-in for Bukkit's CommandSender (Minecraft 1.12 server API): who runs a command.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    boolean hasPermission(String node);
}
