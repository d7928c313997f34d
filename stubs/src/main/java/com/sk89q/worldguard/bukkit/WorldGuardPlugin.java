// Stand-in for the WorldGuard plugin: a plugin named "WorldGuard" whose regions are boxes in a world that deny PvP.
package com.sk89q.worldguard.bukkit;

import java.util.HashMap;
import java.util.Map;

import com.sk89q.worldguard.protection.managers.RegionManager;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldGuardPlugin extends JavaPlugin {
    private final Map<World, RegionManager> managers = new HashMap<>();

    public static WorldGuardPlugin inst() {
        return (WorldGuardPlugin) Bukkit.getPluginManager().getPlugin("WorldGuard");
    }

    public RegionManager getRegionManager(World world) {
        return managers.computeIfAbsent(world, w -> new RegionManager());
    }
}
