/*
 * Looks up a player's stored rating data and shows it to a requesting player, either as chat lines
 * or as a temporary sidebar scoreboard, and sends a help text chosen by permission. Both display
 * methods first check the database by name, then resolve a UUID through checkUUIDfirstonline.
 * Placeholders in configured templates are filled from EloAPI and from the plugin's status and
 * color lookups, and '&' color codes are translated before sending. All methods are static and
 * share the static plugin field.
 */
package de.tordavio.aclcc.Listener;

import de.tordavio.aclcc.Main.Main;
import de.tordavio.aclcc.mysql.EloAPI;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

public class ShowEloUtils implements Listener{
	
	public static Main plugin = Main.getPlugin();
	
	public ShowEloUtils(Main plugin){
		this.plugin = plugin;
	}
	
	/**
	 * Returns the UUID of the online player with exactly this name, otherwise the UUID stored in
	 * the database for that name, otherwise the literal text "null", which the callers test for.
	 */
	public static String checkUUIDfirstonline(String targetname){
		Player target = Bukkit.getPlayerExact(targetname);
		String targetuuid;
		if(target != null){
			targetuuid = target.getUniqueId().toString();
			return targetuuid;
		}else{
			if(EloAPI.playerExistsinUserdatabyPlayername(targetname)){
				targetuuid = EloAPI.getUUIDbyDataBase(targetname);
				return targetuuid;
			}else{
				return "null";
			}
		}
	}
	
	/**
	 * Sends one chat line per entry of the configured list, in list order. An unknown name gets
	 * the configured not-found message. A name that passes the database check but resolves to
	 * "null" is logged to the console and answered with a short error.
	 */
	public static void sendStatsinChat(Player p, String targetname){
		if(EloAPI.playerExistsinUserdatabyPlayername(targetname)){
			String targetuuid = checkUUIDfirstonline(targetname);
			if(targetuuid != "null"){
				// The shown name is read from the database by UUID, not taken from the typed
				// argument.
				String realname = EloAPI.getPlayernamebyDataBase(targetuuid);
				String elostatus = plugin.getEloStatus(targetuuid);
				String elocolor = plugin.getEloColor(targetuuid);
				String eloname = plugin.getConfig().getString("Elosystem.eloname");
				String clstatus = "";
				// The lookup uses the stored name, so only an online player found in
				// combatlogplayers gets the first symbol; everyone else gets the second.
				if(plugin.combatlogplayers.contains(Bukkit.getPlayerExact(realname)))
					clstatus = "§c☠";
				else
					clstatus = "§a✓";
				int haselo = EloAPI.getElo(targetuuid);
				int combatloggs = EloAPI.getCombatloggs(targetuuid);
				List<String> telllist = plugin.getConfig().getStringList("Elosystem.statsinchat.statsinchatmessage");
				// %elocolor% is prefixed with '&' so that the following translation turns it into
				// a color code; for a color value "a", the placeholder becomes "&a" before
				// translation.
				for(String all : telllist)
					plugin.sendMSG(p, ChatColor.translateAlternateColorCodes('&', all.replaceAll("%playername%", realname).replaceAll("%elocolor%", "&"+elocolor).replaceAll("%elostatus%", elostatus).replaceAll("%elo%", ""+haselo).replaceAll("%cl%", ""+combatloggs).replaceAll("%eloname%", eloname).replaceAll("%clstatus%", clstatus)));
			}else{
				plugin.sendConsoleMSG(p.getName()+" versuchte eine unbekannte UUID von "+targetname+" zu entschlüsseln [ERROR004]");
				plugin.sendMSG(p, "§cError!");
			}
		}else{
			// Only %playername% is filled here, with the name exactly as typed.
			String notfound = plugin.getConfig().getString("Elosystem.messages.playernotfoundindatabase").replace("%playername%", targetname);
			plugin.sendMSG(p, ChatColor.translateAlternateColorCodes('&', notfound));
		}
	}
	
	/**
	 * Fills the same placeholders as the chat view into a configured header and four lines, but
	 * %eloname% and %clstatus% are not replaced here.
	 */
	public static void sendEloScoreBoard(final Player p, String targetname){
		if(EloAPI.playerExistsinUserdatabyPlayername(targetname)){
			String targetuuid = checkUUIDfirstonline(targetname);
			if(targetuuid != "null"){
				String realname = EloAPI.getPlayernamebyDataBase(targetuuid);
				String elostatus = plugin.getEloStatus(targetuuid);
				String elocolor = plugin.getEloColor(targetuuid);
				int haselo = EloAPI.getElo(targetuuid);
				int combatloggs = EloAPI.getCombatloggs(targetuuid);
				String header = plugin.getConfig().getString("Elosystem.statsinscoreboard.header").replaceAll("%cl%", ""+combatloggs).replaceAll("%playername%", realname).replaceAll("%elo%", ""+haselo).replaceAll("%elostatus%", elostatus).replaceAll("%elocolor%", "&"+elocolor);
				String line1 = plugin.getConfig().getString("Elosystem.statsinscoreboard.line1").replaceAll("%cl%", ""+combatloggs).replaceAll("%playername%", realname).replaceAll("%elo%", ""+haselo).replaceAll("%elostatus%", elostatus).replaceAll("%elocolor%", "&"+elocolor);
				String line2 = plugin.getConfig().getString("Elosystem.statsinscoreboard.line2").replaceAll("%cl%", ""+combatloggs).replaceAll("%playername%", realname).replaceAll("%elo%", ""+haselo).replaceAll("%elostatus%", elostatus).replaceAll("%elocolor%", "&"+elocolor);
				String line3 = plugin.getConfig().getString("Elosystem.statsinscoreboard.line3").replaceAll("%cl%", ""+combatloggs).replaceAll("%playername%", realname).replaceAll("%elo%", ""+haselo).replaceAll("%elostatus%", elostatus).replaceAll("%elocolor%", "&"+elocolor);
				String line4 = plugin.getConfig().getString("Elosystem.statsinscoreboard.line4").replaceAll("%cl%", ""+combatloggs).replaceAll("%playername%", realname).replaceAll("%elo%", ""+haselo).replaceAll("%elostatus%", elostatus).replaceAll("%elocolor%", "&"+elocolor);
				ScoreboardManager manager = Bukkit.getScoreboardManager();
		        Scoreboard board = manager.getNewScoreboard();
		 
		        // The objective is named after the viewer; the delayed task unregisters it again.
		        final Objective objective = board.registerNewObjective(p.getName(), "dummy");
		        objective.setDisplaySlot(DisplaySlot.SIDEBAR);
		        objective.setDisplayName(ChatColor.translateAlternateColorCodes('&', header));
		 
		        // Scores 4 down to 0 order the sidebar from top to bottom: a spacer entry, then
		        // line1 to line4. Entries are keyed by their text, so two lines that render to the
		        // same text share one entry, and the later setScore wins.
		        Score score0 = objective.getScore("§7§7 ");
		        score0.setScore(4);
		        Score score1 = objective.getScore(ChatColor.translateAlternateColorCodes('&', line1));
		        score1.setScore(3);
		        Score score2 = objective.getScore(ChatColor.translateAlternateColorCodes('&', line2));
		        score2.setScore(2);
		        Score score3 = objective.getScore(ChatColor.translateAlternateColorCodes('&', line3));
		        score3.setScore(1);
		        Score score4 = objective.getScore(ChatColor.translateAlternateColorCodes('&', line4));
		        score4.setScore(0);
		 
		        // The current board is saved before switching so that the delayed task can give it
		        // back.
		        final Scoreboard oldboard = p.getScoreboard();
		        p.setScoreboard(board);
		        // 20 * 8 = 160 ticks, about 8 seconds at 20 ticks per second. The task removes the
		        // objective from this board and, if the player still sees it, gives back the
		        // scoreboard the player had before.
		        Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
					
					@Override
					public void run() {
						objective.unregister();
						if(p.getScoreboard() == board)
							p.setScoreboard(oldboard);
					}
				}, 20 * 8);
			}else{
				plugin.sendConsoleMSG(p.getName()+" versuchte eine unbekannte UUID von "+targetname+" zu entschlüsseln [ERROR004]");
				plugin.sendMSG(p, "§cError!");
			}
		}else{
			String notfound = plugin.getConfig().getString("Elosystem.messages.playernotfoundindatabase").replace("%playername%", targetname);
			plugin.sendMSG(p, ChatColor.translateAlternateColorCodes('&', notfound));
		}
	}
	
	/**
	 * Players with acl.admin get the admin help list and all others get the normal list. %arg0%
	 * uses replace, so the argument is inserted literally.
	 */
	public static void sendHelpPage(Player p, String argument){
		if(p.hasPermission("acl.admin")){
			String eloname = plugin.getConfig().getString("Elosystem.eloname");
			List<String> adminhelp = plugin.getConfig().getStringList("Elosystem.messages.adminhelpmessage");
			for(String all : adminhelp)
				plugin.sendMSG(p, ChatColor.translateAlternateColorCodes('&', all.replace("%arg0%", argument).replaceAll("%eloname%", eloname)));
		}else{
			String eloname = plugin.getConfig().getString("Elosystem.eloname");
			List<String> help = plugin.getConfig().getStringList("Elosystem.messages.helpmessage");
			for(String all : help)
				plugin.sendMSG(p, ChatColor.translateAlternateColorCodes('&', all.replace("%arg0%", argument).replaceAll("%eloname%", eloname)));
		}
	}

}
