/*
 * Answers the PvP question by looking up the WorldGuard regions that cover a location and testing
 * their PVP flag.
 */
package de.tordavio.aclcc.API;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.flags.DefaultFlag;
import com.sk89q.worldguard.protection.managers.RegionManager;

import org.bukkit.Location;

public class WGuard
  implements Regions
{
  @Override
  public boolean pvpOn(Location loc)
  {
    // Region managers are per world, so the location's world selects which one is asked.
    RegionManager mg = WorldGuardPlugin.inst().getRegionManager(loc.getWorld());
    ApplicableRegionSet ars = mg.getApplicableRegions(loc);
    return ars.allows(DefaultFlag.PVP);
  }
}
