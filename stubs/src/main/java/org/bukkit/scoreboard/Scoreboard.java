// Stand-in for Bukkit's Scoreboard (Minecraft 1.12 server API): objectives by name; the sidebar is printed when a player is shown it.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

public class Scoreboard {
    final Map<String, Objective> objectives = new LinkedHashMap<>();

    public Objective registerNewObjective(String name, String criteria) {
        Objective objective = new Objective(this, name);
        objectives.put(name, objective);
        return objective;
    }

    public Objective getObjective(String name) {
        return objectives.get(name);
    }

    public void printSidebar(String viewer) {
        for (Objective objective : objectives.values()) {
            if (objective.slot == DisplaySlot.SIDEBAR) {
                System.out.println(viewer + " sidebar: " + objective.displayName);
                objective.scores.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue())
                        .forEach(e -> System.out.println(viewer + " sidebar " + e.getValue() + ": " + e.getKey()));
            }
        }
    }
}
