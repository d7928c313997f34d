// Stand-in for Bukkit's Objective (Minecraft 1.12 server API): named scores shown in a display slot.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds an objective's scores, name and slot; unregister prints a line, which Bukkit's does not.
 */
public class Objective {
    private final Scoreboard board;
    private final String name;
    final Map<String, Integer> scores = new LinkedHashMap<>();
    String displayName;
    DisplaySlot slot;

    Objective(Scoreboard board, String name) {
        this.board = board;
        this.name = name;
        displayName = name;
    }

    public void setDisplaySlot(DisplaySlot slot) {
        this.slot = slot;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Score getScore(String entry) {
        return new Score(this, entry);
    }

    public void unregister() {
        board.objectives.remove(name);
        System.out.println("sidebar " + name + " removed");
    }
}
