/*
 * Opens one shared JDBC connection in connect, creates the Userdata and AntiCombatLog tables if
 * missing, and runs raw SQL through update for writes and getResult for queries. connect must run
 * before update or getResult, since both use con, and close releases it on shutdown.
 */
package de.tordavio.aclcc.mysql;

import de.tordavio.aclcc.Main.Main;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Holds the connection to the MySQL database set in config.yml (MySQL.host, port, database, user,
 * password) and runs the statements of EloAPI on it.
 */
public class MySQL {

	/**
	 * Read once when the class is first used. Main sets its instance at the start of onEnable,
	 * before it calls connect, so this is not null by then.
	 */
	public static Main plugin = Main.getPlugin();

	public static Connection con;

	public static void connect() {
		String host = plugin.getConfig().getString("MySQL.host");
		String port = plugin.getConfig().getString("MySQL.port");
		String database = plugin.getConfig().getString("MySQL.database");
		try {
			con = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + database, plugin.getConfig().getString("MySQL.user"), plugin.getConfig().getString("MySQL.password"));
			update("CREATE TABLE IF NOT EXISTS Userdata (UUID VARCHAR(100), PLAYERNAME VARCHAR(100), NAMELOWERCASE VARCHAR(100))");
			update("CREATE TABLE IF NOT EXISTS AntiCombatLog (UUID VARCHAR(100), COMBATLOGGS INT, ELO INT)");
			plugin.sendConsoleMSG("MySQL Verbindung zu " + host + ":" + port + "/" + database + " wurde hergestellt");
		}catch(SQLException e) {
			// On failure con keeps its earlier value and the plugin keeps running. The error is
			// only reported on the console.
			plugin.sendConsoleMSG("MySQL Verbindung konnte nicht hergestellt werden: " + e.getMessage() + " [ERROR006]");
		}
	}

	public static void close() {
		if (con != null) {
			try {
				con.close();
				plugin.sendConsoleMSG("MySQL Verbindung wurde geschlossen");
			}catch(SQLException e) {
				e.printStackTrace();
			}
		}
	}

	public static void update(String qry) {
		// try-with-resources closes the statement. SQL errors are printed, not thrown, so callers
		// cannot tell whether the update ran.
		try (Statement st = con.createStatement()) {
			st.executeUpdate(qry);
		}catch(SQLException e) {
			e.printStackTrace();
		}
	}

	// The statement stays open, since the caller reads the ResultSet afterwards.
	public static ResultSet getResult(String qry) {
		try {
			return con.createStatement().executeQuery(qry);
		}catch(SQLException e) {
			e.printStackTrace();
			// Callers get null when the query fails and must check for it.
			return null;
		}
	}
}
