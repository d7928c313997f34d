// Stand-in for WorldGuard's ApplicableRegionSet: the regions at one location, each of which denies PvP.
package com.sk89q.worldguard.protection;

import com.sk89q.worldguard.protection.flags.DefaultFlag;

public class ApplicableRegionSet {
    private final int size;

    public ApplicableRegionSet(int size) {
        this.size = size;
    }

    public boolean allows(DefaultFlag flag) {
        return flag != DefaultFlag.PVP || size == 0;
    }
}
