/*
 * Abstraction for asking whether PvP is allowed at a given location.
 */
package de.tordavio.aclcc.API;

import org.bukkit.Location;

public interface Regions
{
  public boolean pvpOn(Location loc);
}
