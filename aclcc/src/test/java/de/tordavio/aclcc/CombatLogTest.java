/*
 * Each test has Alex hit Steve, which tags him, and then has Steve quit, and it checks what the
 * configured Tagged.Type does with his items and who gets told. The quit helper builds a new Host
 * in the temporary folder from an optional config snippet and extra plugin names, runs the setup
 * steps and returns the text of the quit step alone. The host field keeps that Host so later steps
 * in the same test act on the same world.
 */
package de.tordavio.aclcc;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.is;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertThat;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Quitting while tagged, ZeroInv, the death sign or block. */
public class CombatLogTest {
    /**
     * Steve quits at -12.37 / 45.99, but the message shows one decimal cut toward zero, giving
     * -12.3 and 45.9 rather than the rounded -12.4 and 46.0.
     */
    static final String ITEMS = "The items are at x -12.3 z 45.9.";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Host host;

    /** Steve, with items, at x -12.37 z 45.99, is tagged by Alex and quits. */
    private String quit(String config, String... standIns) throws Exception {
        host = new Host(folder.getRoot(), config, standIns);
        // Steve gets three diamonds so that every Type has items to act on, and Alex's hit is what
        // tags him before the quit.
        host.run("join Steve", "join Alex", "give Steve DIAMOND 3", "move Steve -12.37 64 45.99", "hit Alex Steve");
        return host.run("quit Steve");
    }

    @Test
    public void dropLeavesItemsOnTheGround() throws Exception {
        String out = quit(null);
        assertThat(out, containsString("Steve died\ndropped DIAMOND x3 at world -12.37 64.0 45.99"));
        assertThat(out, containsString("[Broadcast] §8[§cACL§8]§7 §cSteve logged out while tagged! " + ITEMS));
    }

    @Test
    public void signKeepsItemsUntilBrokenOrKeepdurationEnds() throws Exception {
        String out = quit("Tagged:\n  Type: sign\n");
        assertThat(out, containsString(ITEMS));
        assertThat(out, not(containsString("dropped")));
        // The sign stands at -13 64 45, which is Steve's quit position -12.37 64 45.99 with each
        // coordinate floored.
        assertThat(host.run("block -13 64 45"), containsString("SIGN_POST at world -13 64 45 [§4[CombatLog], Steve, §7Right-click, §7for the items]"));
        assertThat(host.run("click Alex -13 64 45"), containsString("Alex opens #Steve: [DIAMOND x3]"));
        out = host.run("break Alex -13 64 45", "break Alex -13 64 45");
        assertThat(out, containsString("dropped DIAMOND x3 at world -13.0 64.0 45.0\nAlex breaks SIGN_POST"));
        // The sign is broken twice, but the items may drop only once: indexOf equals lastIndexOf
        // only when "dropped" occurs a single time.
        assertThat(out.indexOf("dropped"), is(out.lastIndexOf("dropped")));
    }

    @Test
    public void blockIsAirAfterKeepduration() throws Exception {
        quit("Tagged:\n  Type: block\n  Block:\n    keepduration: 5\n");
        assertThat(host.run("click Alex -13 64 45"), containsString("Alex opens #Steve: [DIAMOND x3]"));
        // Once keepduration (5) has passed, neither the block query nor breaking the spot reports
        // a chest any more.
        assertThat(host.run("wait 5", "block -13 64 45", "break Alex -13 64 45"), not(containsString("CHEST")));
    }

    @Test
    public void clearDeletesItems() throws Exception {
        String out = quit("Tagged:\n  Type: clear\n");
        assertThat(out, containsString("Steve died"));
        assertThat(out, not(containsString("dropped")));
        // The broadcast line ends right after the message, so clear adds no item location to it.
        assertThat(out, containsString("§cSteve logged out while tagged!\n"));
    }

    @Test
    public void commandIsRunByTheConsole() throws Exception {
        // The %player% placeholder in Tagged.command is filled with the quitting player's name.
        assertThat(quit("Tagged:\n  Type: command\n  command: jail %player% 5m\n"), containsString("Console command: jail Steve 5m"));
    }

    @Test
    public void noneOnlyTellsTheConsole() throws Exception {
        // BroadCast: false turns the broadcast off, so only the console line remains and nobody
        // dies.
        String out = quit("Tagged:\n  Type: none\n  BroadCast: false\n");
        assertThat(out, containsString("[ACL] Steve logged out while fighting and but I will do nothing!"));
        assertThat(out, not(containsString("died")));
        assertThat(out, not(containsString("Broadcast")));
    }

    @Test
    public void timeoutIsNotPunished() throws Exception {
        host = new Host(folder.getRoot(), null);
        // The quit step passes disconnect.timeout as the reason, and the tagged player then
        // neither dies nor gets broadcast.
        String out = host.run("join Steve", "join Alex", "hit Alex Steve", "quit Steve disconnect.timeout");
        assertThat(out, not(containsString("died")));
        assertThat(out, not(containsString("Broadcast")));
    }

    @Test
    public void zeroInvGetsTheInventory() throws Exception {
        // Even with Type none, ZeroInv receives the inventory when it is among the loaded plugins.
        assertThat(quit("Tagged:\n  Type: none\n", "ZeroInv"), containsString("ZeroInv: sending Steve's items to the other servers: [DIAMOND x3]"));
    }
}
