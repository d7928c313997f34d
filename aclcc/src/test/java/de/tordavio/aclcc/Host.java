package de.tordavio.aclcc;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Map;

import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.yaml.snakeyaml.Yaml;

/**
 * The stand-in server with the plugin from target/classes (plugin.yml and all, in a class loader of
 * its own), in a folder of its own; records what it prints.
 */
public class Host {
    public final File config;
    public final CraftServer server;
    public final String started;

    /** Writes config (YAML, the rest comes from the defaults) unless null, then starts the server. */
    public Host(File folder, String config, String... standIns) throws Exception {
        this.config = new File(folder, "plugins/aclcc/config.yml");
        if (config != null) {
            this.config.getParentFile().mkdirs();
            Files.write(this.config.toPath(), config.getBytes(StandardCharsets.UTF_8));
        }
        server = new CraftServer(folder, standIns);
        started = capture(() -> server.load(new File("target/classes")));
    }

    /** Console lines, as a user types them; returns what they printed. */
    public String run(String... lines) throws Exception {
        return capture(() -> {
            for (String line : lines) {
                server.line(line);
            }
            return null;
        });
    }

    private static String capture(java.util.concurrent.Callable<?> action) throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            action.call();
        } finally {
            System.setOut(old);
        }
        return out.toString("UTF-8");
    }

    /** The database that config.yml's defaults name. */
    @SuppressWarnings("unchecked")
    private static Connection db() throws Exception {
        Map<String, Object> mysql = (Map<String, Object>) ((Map<String, Object>) new Yaml().load(new FileInputStream("target/classes/config.yml"))).get("MySQL");
        return DriverManager.getConnection("jdbc:mysql://" + mysql.get("host") + ":" + mysql.get("port") + "/" + mysql.get("database"), String.valueOf(mysql.get("user")), String.valueOf(mysql.get("password")));
    }

    public static void sql(String update) throws Exception {
        try (Connection c = db(); Statement st = c.createStatement()) {
            st.executeUpdate(update);
        }
    }

    /** The first column of the first row, or null. */
    public static String query(String select) throws Exception {
        try (Connection c = db(); Statement st = c.createStatement(); ResultSet rs = st.executeQuery(select)) {
            return rs.next() ? rs.getString(1) : null;
        }
    }
}
