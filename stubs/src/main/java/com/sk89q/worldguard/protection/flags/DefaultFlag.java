// Stand-in for WorldGuard's DefaultFlag: the PvP flag.
package com.sk89q.worldguard.protection.flags;

public enum DefaultFlag {
    PVP
}
