// Stand-in for WorldGuard's RegionManager: the no-PvP boxes of one world.
package com.sk89q.worldguard.protection.managers;

import java.util.ArrayList;
import java.util.List;

import com.sk89q.worldguard.protection.ApplicableRegionSet;

import org.bukkit.Location;

public class RegionManager {
    private final List<double[]> regions = new ArrayList<>();

    /** A box between two corners, taken in any order, inside which PvP is denied. */
    public void addRegion(double x1, double y1, double z1, double x2, double y2, double z2) {
        regions.add(new double[] {Math.min(x1, x2), Math.min(y1, y2), Math.min(z1, z2), Math.max(x1, x2), Math.max(y1, y2), Math.max(z1, z2)});
    }

    public ApplicableRegionSet getApplicableRegions(Location loc) {
        int count = 0;
        for (double[] r : regions) {
            if (loc.getX() >= r[0] && loc.getY() >= r[1] && loc.getZ() >= r[2] && loc.getX() <= r[3] && loc.getY() <= r[4] && loc.getZ() <= r[5]) {
                count++;
            }
        }
        return new ApplicableRegionSet(count);
    }
}
