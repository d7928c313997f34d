/*
 * Checks the combat tag: a hit tags the victim for Tagged.Zeit seconds, which TAGGED shows as 10
 * by default. The tests then probe what limits or extends the tag: the bypass permission, a
 * WorldGuard region, Multiworld lists, blocked commands, pearls and chorus fruit. Each test builds
 * its own Host in a temporary folder from an optional config snippet and matches the chat lines
 * that run returns against TAGGED and UNTAGGED.
 */
package de.tordavio.aclcc;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertThat;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The combat tag and what it blocks. */
public class CombatTest {
    /**
     * The default prefix '&8[&cACL&8]&7' arrives translated to § codes, followed by the space that
     * sendMSG puts between prefix and message.
     */
    static final String TAGGED = "Steve: §8[§cACL§8]§7 §cYou were tagged! Do not log out for 10 seconds.";
    static final String UNTAGGED = "Steve: §8[§cACL§8]§7 §aYou are no longer tagged.";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void hitTagsUntilTaggedZeitRunsOut() throws Exception {
        Host host = new Host(folder.getRoot(), null);
        // At 9.9 seconds the tag must still hold.
        String out = host.run("join Steve", "join Alex", "hit Alex Steve", "wait 9.9");
        assertThat(out, containsString(TAGGED));
        assertThat(out, not(containsString(UNTAGGED)));
        // The extra 0.1 reaches exactly 10 seconds, the default Tagged.Zeit, and only then does
        // the untag message appear.
        assertThat(host.run("wait 0.1"), containsString(UNTAGGED));
        // A player with combatlog.bypass gets no chat line at all when hit, so neither tag message
        // reaches him.
        assertThat(host.run("perm Alex combatlog.bypass", "hit Steve Alex"), not(containsString("Alex: ")));
    }

    @Test
    public void secondHitStartsNoSecondTimer() throws Exception {
        Host host = new Host(folder.getRoot(), null);
        host.run("join Steve", "join Alex", "hit Alex Steve", "wait 5");
        // A second hit 5 seconds in sends no new tag message.
        assertThat(host.run("hit Alex Steve"), not(containsString(TAGGED)));
        assertThat(host.run("wait 5"), containsString(UNTAGGED));
        // The untag comes 10 seconds after the first hit, and no second untag follows 10 seconds
        // later, so the second hit started no timer of its own.
        assertThat(host.run("wait 10"), not(containsString(UNTAGGED)));
    }

    @Test
    public void noTagInRegionThatDeniesPvp() throws Exception {
        Host host = new Host(folder.getRoot(), null, "WorldGuard");
        // The region spans -10 to 10 on x and z, so a hit inside it tags nobody, while the hit
        // after moving Steve to 20 64 20, outside it, does tag.
        String out = host.run("region world -10 0 -10 10 100 10", "join Steve", "join Alex", "hit Alex Steve");
        assertThat(out, not(containsString(TAGGED)));
        assertThat(host.run("move Steve 20 64 20", "hit Alex Steve"), containsString(TAGGED));
    }

    @Test
    public void multiworldTagsOnlyInEnabledWorlds() throws Exception {
        Host host = new Host(folder.getRoot(), "Multiworld:\n  enable: true\n  enabled_worlds: [world]\n");
        host.run("join Steve", "join Alex", "move Steve 5 64 5 nether");
        // With Multiworld enabled, only worlds listed in enabled_worlds tag, so the hit in the
        // nether is ignored.
        assertThat(host.run("hit Alex Steve"), not(containsString(TAGGED)));
        assertThat(host.run("move Steve 5 64 5 world", "hit Alex Steve"), containsString(TAGGED));
        // A second Host in a new folder has Multiworld off, and there the same nether hit tags.
        host = new Host(folder.newFolder(), null);
        assertThat(host.run("join Steve", "join Alex", "move Steve 5 64 5 nether", "hit Alex Steve"), containsString(TAGGED));
    }

    @Test
    public void combatCommandAndReload() throws Exception {
        Host host = new Host(folder.getRoot(), null);
        host.run("join Steve", "join Alex");
        // /combatlog and /combat take the same branch of onCommand: an untagged player gets
        // Nolongertagged, and a tagged one gets Youweretagged with %time% filled in.
        assertThat(host.run("cmd Steve /combatlog"), containsString(UNTAGGED));
        host.run("hit Alex Steve");
        assertThat(host.run("cmd Steve /combat"), containsString(TAGGED));
        assertThat(host.run("cmd Alex /combat reload"), containsString("Alex: §8[§cACL§8]§7 §cYou dont have Permission"));
        String config = new String(Files.readAllBytes(host.config.toPath()), StandardCharsets.UTF_8);
        // The prefix is edited in the config file on disk, and after a reload by a holder of
        // combatlog.reload the reply already carries '&2[PvP]'.
        Files.write(host.config.toPath(), config.replace("'&8[&cACL&8]&7'", "'&2[PvP]'").getBytes(StandardCharsets.UTF_8));
        assertThat(host.run("perm Alex combatlog.reload", "cmd Alex /combat reload"), containsString("Alex: §2[PvP] §aConfig reloaded!"));
    }

    @Test
    public void taggedPlayerRunsOnlyListedCommands() throws Exception {
        // While Steve is tagged, only the commands in enabledcommands run.
        Host host = new Host(folder.getRoot(), "Tagged:\n  blockAllcommands:\n    enable: true\n    enabledcommands: [combat]\n");
        host.run("join Steve", "join Alex", "hit Alex Steve");
        String out = host.run("cmd Steve /elo help");
        assertThat(out, containsString("Steve: §8[§cACL§8]§7 §cYou cant use that command while you are tagged!"));
        // /elo help is refused, and its help text never appears.
        assertThat(out, not(containsString("/elo info")));
        assertThat(host.run("cmd Steve /combat"), containsString(TAGGED));
    }

    @Test
    public void taggedPlayerCannotUsePearlsOrChorusFruit() throws Exception {
        Host host = new Host(folder.getRoot(), "Tagged:\n  disableenderpearls: true\n  disablechorusfruit: true\n");
        host.run("join Steve", "join Alex", "hold Steve ENDER_PEARL 2");
        // Before the tag, the pearl is used normally.
        assertThat(host.run("use Steve"), containsString("Steve uses ENDER_PEARL"));
        host.run("hit Alex Steve");
        String out = host.run("use Steve", "hold Steve CHORUS_FRUIT 2", "eat Steve");
        assertThat(out, containsString("Steve: §8[§cACL§8]§7 §cYou cant throw enderpearls while you are tagged!"));
        assertThat(out, containsString("Steve: §8[§cACL§8]§7 §cYou cant use chorus fruits while you are tagged!"));
        assertThat(out, not(containsString("Steve uses")));
        // After the tag, the pearl and the chorus fruit are both refused with the configured
        // messages, and neither action takes place.
        assertThat(out, not(containsString("Steve eats")));
    }
}
