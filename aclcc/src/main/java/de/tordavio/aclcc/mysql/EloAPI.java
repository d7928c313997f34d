/*
 * Keeps per-player records in two MySQL tables: Userdata maps a UUID to a player name and its
 * lowercase form, and AntiCombatLog holds a combat-log count and an elo value per UUID. Every
 * query is a string built with values passed through escape and sent through MySQL.getResult or
 * MySQL.update. Readers and writers first check that their row exists; when it is missing they
 * call createUserdataPlayer, using the name "null" where none is known, and then call themselves
 * again. The add and remove methods read the current value and write back the result as two
 * separate statements.
 */
package de.tordavio.aclcc.mysql;

import de.tordavio.aclcc.Main.Main;

import java.sql.ResultSet;
import java.sql.SQLException;

public class EloAPI {

	/**
	 * Set from Main.getPlugin() when the class loads and replaced by the constructor; the shown
	 * methods read config and send console messages through MySQL.plugin instead.
	 */
	public static Main plugin = Main.getPlugin();

	public EloAPI(Main plugin) {
		EloAPI.plugin = plugin;
	}

	// Escapes a value for use inside a single-quoted SQL string literal
	private static String escape(String value) {
		if (value == null) {
			return null;
		}
		// Example: a'b\ becomes a'b\\ after the first replace and a''b\\ after the second.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * True only when a row with this UUID is found and its UUID column is non-null; a SQLException
	 * is printed and reported as false, so callers go on to create the row.
	 */
	public static boolean playerExists(String uuid) {
		try {
			ResultSet rs = MySQL.getResult("SELECT * FROM AntiCombatLog WHERE UUID='" + escape(uuid) + "'");
			if(!rs.next()) {
				return false;
			}else {
				if (rs.getString("UUID") == null) {
					return false;
				}else {
					return true;
				}
			}
		}catch(SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static void createPlayer(String uuid) {
		if (!playerExists(uuid)) {
			// New rows start with COMBATLOGGS 0 and the elo taken from the
			// Elosystem.Settings.newbieelo config key.
			int beginnerelo = MySQL.plugin.getConfig().getInt("Elosystem.Settings.newbieelo");
			MySQL.update("INSERT INTO AntiCombatLog (UUID, COMBATLOGGS, ELO) VALUES ('" + escape(uuid) + "', '" + "0" + "', '" + beginnerelo + "');");
		}
	}
	
	
	// USERDATA

	public static boolean playerExistsinUserdata(String uuid) {
		try {
			ResultSet rs = MySQL.getResult("SELECT * FROM Userdata WHERE UUID='" + escape(uuid) + "'");
			if(!rs.next()) {
				return false;
			}else {
				if (rs.getString("UUID") == null) {
					return false;
				}else {
					return true;
				}
			}
		}catch(SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Compares the lowercased argument with NAMELOWERCASE, so "Steve" and "steve" find the same
	 * row.
	 */
	public static boolean playerExistsinUserdatabyPlayername(String playername) {
		try {
			ResultSet rs = MySQL.getResult("SELECT * FROM Userdata WHERE NAMELOWERCASE='" + escape(playername.toLowerCase()) + "'");
			if(!rs.next()) {
				return false;
			}else {
				if (rs.getString("NAMELOWERCASE") == null) {
					return false;
				}else {
					return true;
				}
			}
		}catch(SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static void createUserdataPlayer(String uuid, String playername) {
		if (!playerExistsinUserdata(uuid)) {
			MySQL.update("INSERT INTO Userdata (UUID, PLAYERNAME, NAMELOWERCASE) VALUES ('" + escape(uuid) + "', '" + escape(playername) + "', '" + escape(playername.toLowerCase()) + "');");
		}
		// The AntiCombatLog row is added whenever it is missing, also when the Userdata row already
		// existed.
		createPlayer(uuid);
	}
	
	/**
	 * For an unknown uuid, a Userdata row named "null" and an AntiCombatLog row are created, and
	 * the recursive call then returns "null". The initial "" is returned only when the query
	 * throws.
	 */
	public static String getPlayernamebyDataBase(String uuid) {
		String playername = "";
		if (playerExistsinUserdata(uuid)) {
			try {
				ResultSet rs = MySQL.getResult("SELECT * FROM Userdata WHERE UUID='" + escape(uuid) + "'");
				if(rs.next()) {
					playername = rs.getString("PLAYERNAME");
				}
				playername = rs.getString("PLAYERNAME");
			}catch(SQLException e) {
				e.printStackTrace();
			}
		}else {
			createUserdataPlayer(uuid, "null");
			playername = getPlayernamebyDataBase(uuid);
		}
		return playername;
	}

	public static String getUUIDbyDataBase(String playername) {
		String uuid = "";
		if (playerExistsinUserdatabyPlayername(playername)) {
			try {
				ResultSet rs = MySQL.getResult("SELECT * FROM Userdata WHERE NAMELOWERCASE='" + escape(playername.toLowerCase()) + "'");
				if(rs.next()) {
					uuid = rs.getString("UUID");
				}
				uuid = rs.getString("UUID");
			}catch(SQLException e) {
				e.printStackTrace();
			}
		}else {
			// The placeholder row keyed "null" is given this name (created if missing), so the lookup
			// below finds it.
			setPlayerName("null", playername);
			uuid = getUUIDbyDataBase(playername);
		}
		return uuid;
	}
	
	/**
	 * Both name columns are updated in separate statements before the console message. For an
	 * unknown uuid the row is inserted with this name, and the recursive call runs the updates and
	 * the message anyway.
	 */
	public static void setPlayerName(String uuid, String spielername) {
		if (playerExistsinUserdata(uuid)) {
			MySQL.update("UPDATE Userdata SET PLAYERNAME='" + escape(spielername) + "' WHERE UUID='" + escape(uuid) + "'");
			MySQL.update("UPDATE Userdata SET NAMELOWERCASE='" + escape(spielername.toLowerCase()) + "' WHERE UUID='" + escape(uuid) + "'");
			MySQL.plugin.sendConsoleMSG("Name von " + uuid + " wurde erfolgreich zu " + spielername + " geändert");
		} else {
			createUserdataPlayer(uuid, spielername);
			setPlayerName(uuid, spielername);
		}
	}

	public static void setUUID(String uuid, String spielername) {
		if (playerExistsinUserdatabyPlayername(spielername)) {
			// Every row whose lowercase name matches is given this uuid.
			MySQL.update("UPDATE Userdata SET UUID='" + escape(uuid) + "' WHERE NAMELOWERCASE='" + escape(spielername.toLowerCase()) + "'");
		} else {
			// The row of this uuid is given the name (created if missing), so the lookup by name below
			// finds it.
			setPlayerName(uuid, spielername);
			setUUID(uuid, spielername);
		}
	}
	// ELO

	public static Integer getElo(String uuid) {
		Integer elo = 0;
		// Existence is checked in AntiCombatLog, where ELO is read. A missing row is created with
		// the newbie elo first.
		if (playerExists(uuid)) {
			try {
				ResultSet rs = MySQL.getResult("SELECT * FROM AntiCombatLog WHERE UUID='" + escape(uuid) + "'");
				if(rs.next()) {
					elo = rs.getInt("ELO");
				}
				elo = rs.getInt("ELO");
			}catch(SQLException e) {
				e.printStackTrace();
			}
		}else {
			createUserdataPlayer(uuid, "null");
			elo = getElo(uuid);
		}
		return elo;
	}

	/**
	 * Follows getElo on the COMBATLOGGS column, so a newly created row reads back 0 here.
	 */
	public static Integer getCombatloggs(String uuid) {
		Integer loggs = 0;
		if (playerExists(uuid)) {
			try {
				ResultSet rs = MySQL.getResult("SELECT * FROM AntiCombatLog WHERE UUID='" + escape(uuid) + "'");
				if(rs.next()) {
					loggs = rs.getInt("COMBATLOGGS");
				}
				loggs =  rs.getInt("COMBATLOGGS");
			}catch(SQLException e) {
				e.printStackTrace();
			}
		}else {
			createUserdataPlayer(uuid, "null");
			loggs = getCombatloggs(uuid);
		}
		return loggs;
	}

	/**
	 * A missing AntiCombatLog row is created with the newbie elo first, and the recursive call
	 * then overwrites it with the given value.
	 */
	public static void setElo(String uuid, Integer elo) {
		if (playerExists(uuid)) {
			MySQL.update("UPDATE AntiCombatLog SET ELO='" + elo + "' WHERE UUID='" + escape(uuid) + "'");
		} else {
			createUserdataPlayer(uuid, "null");
			setElo(uuid, elo);
		}
	}

	public static void setCombatloggs(String uuid, Integer loggs) {
		if (playerExists(uuid)) {
			MySQL.update("UPDATE AntiCombatLog SET COMBATLOGGS='" + loggs + "' WHERE UUID='" + escape(uuid) + "'");
		} else {
			createUserdataPlayer(uuid, "null");
			setCombatloggs(uuid, loggs);
		}

	}

	/**
	 * Existence is checked in Userdata here, while getElo and setElo check AntiCombatLog and
	 * create that row themselves. Example: stored elo 1000 and elo 25 give setElo(uuid, 1025).
	 */
	public static void addElo(String uuid, Integer elo) {
		if (playerExistsinUserdata(uuid)) {
			setElo(uuid, getElo(uuid) + elo);
		} else {
			createUserdataPlayer(uuid, "null");
			addElo(uuid, elo);
		}
	}

	public static void addCombatloggs(String uuid, Integer loggs) {
		if (playerExistsinUserdata(uuid)) {
			setCombatloggs(uuid, getCombatloggs(uuid) + loggs);
		} else {
			createUserdataPlayer(uuid, "null");
			addCombatloggs(uuid, loggs);
		}

	}

	/**
	 * No lower bound is applied: stored elo 10 minus 25 writes -15.
	 */
	public static void removeElo(String uuid, Integer elo) {
		if (playerExistsinUserdata(uuid)) {
			setElo(uuid, getElo(uuid) - elo);
		} else {
			createUserdataPlayer(uuid, "null");
			removeElo(uuid, elo);
		}
	}

	/**
	 * Subtracts like removeElo, so a count of 1 minus 3 is stored as -2.
	 */
	public static void removeCombatloggs(String uuid, Integer loggs) {
		if (playerExistsinUserdata(uuid)) {
			setCombatloggs(uuid, getCombatloggs(uuid) - loggs);
		} else {
			createUserdataPlayer(uuid, "null");
			removeCombatloggs(uuid, loggs);
		}

	}
}
