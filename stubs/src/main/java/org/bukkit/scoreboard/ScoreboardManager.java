// Stand-in for Bukkit's ScoreboardManager (Minecraft 1.12 server API).
package org.bukkit.scoreboard;

public class ScoreboardManager {
    public Scoreboard getNewScoreboard() {
        return new Scoreboard();
    }
}
