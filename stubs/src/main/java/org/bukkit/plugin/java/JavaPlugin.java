// Stand-in for Bukkit's JavaPlugin (Minecraft 1.12 server API): usable from the subclass's field initialisers, as on a real server.
package org.bukkit.plugin.java;

import java.io.File;
import java.net.URLClassLoader;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin implements Plugin {
    private static PluginDescriptionFile nextDescription;
    private static URLClassLoader nextLoader;

    private final PluginDescriptionFile description = nextDescription;
    private final URLClassLoader loader = nextLoader;
    private final File dataFolder = new File(Bukkit.getServer().getPluginFolder(), description.getName());
    private FileConfiguration config;
    private boolean enabled;

    /** Called by the server just before it creates the plugin's main class. */
    public static void prepare(PluginDescriptionFile description, URLClassLoader loader) {
        nextDescription = description;
        nextLoader = loader;
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public String getName() {
        return description.getName();
    }

    /**
     * Returns the CraftServer class, where Bukkit's getServer returns the Server interface.
     */
    public CraftServer getServer() {
        return Bukkit.getServer();
    }

    /** plugins/name/config.yml, with the jar's config.yml as defaults. */
    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        config = new FileConfiguration(new File(dataFolder, "config.yml"), loader == null ? null : loader.findResource("config.yml"));
    }

    public void saveConfig() {
        getConfig().save();
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Public here, where Bukkit's setEnabled is protected and final.
     */
    public void setEnabled(boolean enable) {
        if (enabled != enable) {
            enabled = enable;
            if (enable) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }
}
