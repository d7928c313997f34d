/*
 * Runs the elo system end to end on the SQL database that config.yml names. Joins create rows,
 * kills move elo by how fair the fight was, the /elo and /karma commands show and change values,
 * and movement shows a particle for the player's band. start turns Elosystem on, adds an optional
 * config snippet and empties the Userdata and AntiCombatLog tables, so every test begins with no
 * stored players. elo reads one player's ELO column back as text, so the asserts compare plain
 * strings.
 */
package de.tordavio.aclcc;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The elo system, on the database that config.yml names. */
public class EloTest {
    /**
     * Steve's UUID as stored in both tables. The rename test passes it explicitly so that Stevie
     * joins as the same player.
     */
    static final String STEVE = "5627dd98-e6be-3c21-b8a8-e92344183641";
    /**
     * Sits between the player name and the message in each chat line: the colon of the output,
     * then the translated default prefix and the space that sendMSG adds.
     */
    static final String PREFIX = ": §8[§cACL§8]§7 ";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Starts with the elo system on (and more settings, if given) and empties its tables. */
    private Host start(String elosystem) throws Exception {
        Host host = new Host(folder.getRoot(), "Elosystem:\n  activate: true\n" + elosystem);
        // The tables are emptied after the Host is built, so rows from an earlier test cannot
        // change the results.
        Host.sql("DELETE FROM Userdata");
        Host.sql("DELETE FROM AntiCombatLog");
        return host;
    }

    private static String elo(String uuid) throws Exception {
        // The UUID is pasted into the SQL text, and the first result is returned as text.
        return Host.query("SELECT ELO FROM AntiCombatLog WHERE UUID='" + uuid + "'");
    }

    @Test
    public void joinCreatesPlayerAndFollowsRename() throws Exception {
        Host host = start("  Settings:\n    newbieelo: 7\n");
        // newbieelo sets the starting elo to 7, and a new row starts with 0 combat logs.
        assertThat(host.run("join Steve"), containsString("Steve" + PREFIX + "§aWelcome! You start with 7. A fair fight gives 10."));
        assertEquals("7", elo(STEVE));
        assertEquals("0", Host.query("SELECT COMBATLOGGS FROM AntiCombatLog WHERE UUID='" + STEVE + "'"));
        // Rejoining with the same UUID under a new name logs the rename, skips the welcome and
        // stores the new name in lowercase.
        String out = host.run("quit Steve", "join Stevie " + STEVE);
        assertThat(out, containsString("[ACL] Steve hat seinen Namen zu Stevie gewechselt."));
        assertThat(out, not(containsString("Welcome")));
        assertEquals("stevie", Host.query("SELECT NAMELOWERCASE FROM Userdata WHERE UUID='" + STEVE + "'"));
    }

    @Test
    public void fairKillGivesAndUnfairKillTakesElo() throws Exception {
        Host host = start("");
        host.run("join Steve", "join Alex");
        assertThat(host.run("kill Alex Steve"), containsString("Alex" + PREFIX + "§aFair fight! You get 10 Karma."));
        // A fair kill gives 10. With a helmet Steve lacks, Alex's next kill is unfair and takes 5,
        // so Alex ends at 5 (Neutral) while Steve stays at 0.
        assertThat(host.run("wear Alex DIAMOND_HELMET", "kill Alex Steve"), containsString("Alex" + PREFIX + "§cUnfair fight! You lose 5 Karma."));
        assertEquals("0", elo(STEVE));
        assertThat(host.run("cmd Alex /elo"), containsString("§e5 §7(Neutral)"));
        // Still tagged, Steve quits and dies with no killer.
        assertThat(host.run("quit Steve"), not(containsString("fight!")));
    }

    @Test
    public void fairnessComparesArmourSums() throws Exception {
        Host host = start("");
        host.run("join Steve", "join Alex", "wear Steve DIAMOND_HELMET", "wear Alex DIAMOND_HELMET");
        // Equal helmets count as a fair fight.
        assertThat(host.run("kill Alex Steve"), containsString("Fair fight!"));
        // Bob, never tagged, has no stored inventory: his worn one counts.
        host.run("join Bob", "perm Bob combatlog.bypass", "wear Bob IRON_HELMET");
        // Alex's diamond helmet outweighs Bob's iron one, so this kill is unfair.
        assertThat(host.run("kill Alex Bob"), containsString("Unfair fight!"));
    }

    @Test
    public void moveShowsTheEffectOfTheBand() throws Exception {
        Host host = start("");
        // A new player starts at 0, in the Neutral band, and moving shows FLYING_GLYPH at the new
        // position.
        assertThat(host.run("join Steve", "move Steve 1 64 1"), containsString("effect FLYING_GLYPH at world 1.0 64.0 1.0"));
    }

    @Test
    public void eloAndKarmaShowOwnLine() throws Exception {
        Host host = start("");
        host.run("join Steve");
        // /elo and /karma share the no-argument branch and print the same line.
        assertThat(host.run("cmd Steve /elo"), containsString("Steve" + PREFIX + "§7Your Karma: §e0 §7(Neutral)"));
        assertThat(host.run("cmd Steve /karma"), containsString("Steve" + PREFIX + "§7Your Karma: §e0 §7(Neutral)"));
    }

    @Test
    public void missingEloRowStartsAtNewbieElo() throws Exception {
        Host host = start("  Settings:\n    newbieelo: 7\n");
        host.run("join Steve");
        Host.sql("DELETE FROM AntiCombatLog");
        // With the AntiCombatLog row deleted, /elo still answers, and the row comes back at
        // newbieelo 7.
        assertThat(host.run("cmd Steve /elo"), containsString("Steve" + PREFIX + "§7Your Karma: §e7 §7(Neutral)"));
        assertEquals("7", elo(STEVE));
    }

    @Test
    public void bandEdgesGiveColourStatusAndEffect() throws Exception {
        Host host = start("");
        host.run("join Steve");
        // Each row holds an ELO, the expected colour and status, and the particle. 100 is Good
        // while 99 is Neutral, so Good starts at exactly 100. -1 is Scratched while 0 is Neutral
        // elsewhere, so Neutral starts at 0. -300 stays Very bad, because the chain ends there.
        String[][] bands = {{"100", "§a100 §7(Good)", "NOTE"}, {"99", "§e99 §7(Neutral)", "FLYING_GLYPH"},
            {"-1", "§6-1 §7(Scratched)", "CRIT"}, {"-51", "§c-51 §7(Bad)", "SLIME"},
            {"-101", "§4-101 §7(Very bad)", "LAVA_POP"}, {"-300", "§4-300 §7(Very bad)", "LAVA_POP"}};
        for (String[] band : bands) {
            // The UPDATE has no WHERE and so sets every row, which here is only Steve's. Each
            // round then quits and rejoins before /elo and the move.
            Host.sql("UPDATE AntiCombatLog SET ELO=" + band[0]);
            String out = host.run("quit Steve", "join Steve", "cmd Steve /elo", "move Steve 1 64 1");
            assertThat(out, containsString(band[1]));
            assertThat(out, containsString("effect " + band[2] + " at"));
        }
    }

    @Test
    public void helpForAdminsAndOthers() throws Exception {
        Host host = start("");
        host.run("join Steve", "join Alex", "perm Alex acl.admin");
        String out = host.run("cmd Steve /karma help");
        assertThat(out, containsString("Steve" + PREFIX + "§7/karma info [player] §8- §7stats"));
        // Help lists plinfo only for holders of acl.admin, so Steve's /karma help omits it.
        assertThat(out, not(containsString("plinfo")));
        assertThat(host.run("cmd Alex /elo help"), containsString("Alex" + PREFIX + "§7/elo plinfo §8- §7plugin info"));
    }

    @Test
    public void infoInChatAndSidebar() throws Exception {
        Host host = start("  statsinscoreboard:\n    activate: true\n");
        host.run("join Steve", "join Alex");
        String out = host.run("cmd Alex /elo info");
        assertThat(out, containsString("Alex" + PREFIX + "§7Player: §fAlex §a✓"));
        // With both outputs on, info writes a chat line and a sidebar.
        assertThat(out, containsString("Alex sidebar 2: §7Status: Neutral"));
        assertThat(host.run("wait 7.9"), not(containsString("removed")));
        // The sidebar is removed after 8 seconds, not at 7.9.
        assertThat(host.run("wait 0.1"), containsString("sidebar Alex removed"));
        out = host.run("hit Alex Steve", "cmd Alex /elo info steve", "cmd Alex /elo info Nobody");
        assertThat(out, containsString("Alex" + PREFIX + "§7Player: §fSteve §c☠"));
        // The name is matched in any case, and "steve" gives Steve, shown with ☠ while he is
        // tagged. An unknown name gets playernotfoundindatabase with %playername% filled in.
        assertThat(out, containsString("Alex" + PREFIX + "§cNobody was not found in the database."));
    }

    @Test
    public void infoWithBothOutputsOffIsAnError() throws Exception {
        // Chat stats are turned off here and the scoreboard stays off, so info takes the Error!
        // branch of onCommand.
        Host host = start("  statsinchat:\n    activate: false\n");
        String out = host.run("join Steve", "cmd Steve /elo info");
        assertThat(out, containsString("Steve" + PREFIX + "§cError!"));
        assertThat(out, not(containsString("Player:")));
    }

    @Test
    public void plinfoOnlyForAdmins() throws Exception {
        Host host = start("");
        host.run("join Steve", "join Alex", "perm Alex acl.admin");
        assertThat(host.run("cmd Steve /elo plinfo"), containsString("Steve" + PREFIX + "§cYou dont have Permission"));
        // A player without acl.admin gets noPerm, while an admin gets the name, version and author
        // list from the plugin description.
        assertThat(host.run("cmd Alex /elo plinfo"), containsString("Alex" + PREFIX + "§caclcc v1.0 by §b[tordavio]"));
    }

    @Test
    public void adminChangesEloAndCombatLogs() throws Exception {
        Host host = start("");
        host.run("join Steve", "join Alex", "perm Alex acl.admin");
        // The name is matched in any case here too.
        assertThat(host.run("cmd Alex /elo add steve 30"), containsString("Alex" + PREFIX + "§4steve §c -> +30 elo"));
        host.run("quit Steve", "cmd Alex /karma remove Steve 12", "cmd Alex /elo addcl Steve 3", "cmd Alex /elo removecl Steve 1");
        // add and remove also work while Steve is offline: 30 minus 12 leaves 18.
        assertEquals("18", elo(STEVE));
        // Adding 3 combat logs and removing 1 leaves 2.
        assertEquals("2", Host.query("SELECT COMBATLOGGS FROM AntiCombatLog WHERE UUID='" + STEVE + "'"));
        assertThat(host.run("cmd Alex /elo add Nobody 5"), containsString("Alex" + PREFIX + "§cNobody was not found in the database."));
        // A player without acl.admin gets no reply at all to add, so no arrow appears.
        assertThat(host.run("join Steve", "cmd Steve /elo add Alex 5"), not(containsString("->")));
    }
}
