// Stand-in for Bukkit's ConsoleCommandSender (Minecraft 1.12 server API): the server console, which holds every permission.
package org.bukkit.command;

public class ConsoleCommandSender implements CommandSender {
    @Override
    public void sendMessage(String message) {
        System.out.println(message);
    }

    @Override
    public boolean hasPermission(String node) {
        return true;
    }
}
