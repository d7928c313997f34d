package de.tordavio.aclcc;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertThat;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Enable and disable. */
public class StartStopTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String config(Host host) throws Exception {
        return new String(Files.readAllBytes(host.config.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void freshEnableWritesDefaultsAndReports() throws Exception {
        Host host = new Host(folder.getRoot(), null);
        assertThat(host.started, containsString("[ACL] Starte Plugin ... [INFO001]"));
        assertThat(host.started, containsString("ZeroInv konnte nicht gefunden werden"));
        assertThat(host.started, containsString("Tagged Zeit: 10s"));
        assertThat(host.started, containsString("Tagged Typ: drop"));
        assertThat(host.started, containsString("Multiworld: deactivated"));
        assertThat(host.started, containsString("Server Version: v1_12_R1"));
        assertThat(config(host), containsString("Configversion: Build_2"));
        assertThat(config(host), containsString("keepduration: 300"));
        assertThat(config(host), containsString("zeroinv: false"));
    }

    @Test
    public void oldConfigIsMigratedToBuild2() throws Exception {
        Host host = new Host(folder.getRoot(), "Configversion: Build_0\nTagged:\n  Zeit: 7\n  Type: command\n  command: jail %player%\n");
        assertThat(host.started, containsString("Config updated to the newest build: Build_1"));
        assertThat(host.started, containsString("Config updated to the newest build: Build_2"));
        assertThat(host.started, containsString("Command: /jail %player%"));
        String config = config(host);
        assertThat(config, containsString("Configversion: Build_2"));
        assertThat(config, containsString("Zeit: 7"));
        assertThat(config, containsString("disablechorusfruitMSG"));
        assertThat(config, containsString("enabled_worlds:\n  - world"));
    }

    @Test
    public void configWithoutVersionEndsAtBuild2() throws Exception {
        Host host = new Host(folder.getRoot(), "Tagged:\n  Zeit: 7\n");
        assertThat(config(host), containsString("Configversion: Build_2"));
        assertThat(config(host), containsString("denyMSG"));
    }

    @Test
    public void invalidTaggedTypeBecomesClear() throws Exception {
        Host host = new Host(folder.getRoot(), "Tagged:\n  Type: explode\n");
        assertThat(host.started, containsString("Ungültiger Tagged Type! Setze Typ zu: CLEAR [ERROR001]"));
        assertThat(host.started, containsString("Tagged Typ: CLEAR"));
        assertThat(config(host), containsString("Type: CLEAR"));
    }

    @Test
    public void zeroInvIsFoundWhenThere() throws Exception {
        Host host = new Host(folder.getRoot(), null, "ZeroInv");
        assertThat(host.started, containsString("ZeroInv wurde gefunden"));
        assertThat(config(host), containsString("zeroinv: true"));
        assertThat(config(host), not(containsString("zeroinv: false")));
    }

    @Test
    public void stopTurnsStandingDeathSignToAir() throws Exception {
        Host host = new Host(folder.getRoot(), "Tagged:\n  Type: sign\n");
        host.run("join Steve", "join Alex", "hit Alex Steve", "quit Steve");
        assertThat(host.run("block 0 64 0"), containsString("SIGN_POST at world 0 64 0"));
        assertThat(host.run("stop"), containsString("Entferne 1 Todes Truhen... [INFO002]"));
        assertThat(host.run("block 0 64 0"), containsString("AIR at world 0 64 0"));
    }
}
