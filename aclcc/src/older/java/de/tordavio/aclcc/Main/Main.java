/*
 * Runs a Bukkit plugin that tags players in combat and keeps an elo score per player. onEnable
 * stores the static instance, attaches a logger handler that captures disconnect reasons, fills
 * and migrates the config, registers the listeners (each is given this instance) and checks the
 * configured tagged type. Shared state lives in the public fields: the tagged-player list, the elo
 * effect lists and the inventory map. onCommand answers /combat and /combatlog with the player's
 * tag state, and /elo and /karma with lookups, stats and admin edits through EloAPI and
 * ShowEloUtils. onDisable removes the death chest blocks and detaches the log handler.
 */
package de.tordavio.aclcc.Main;

import de.tordavio.aclcc.API.Regions;
import de.tordavio.aclcc.API.WGuard;
import de.tordavio.aclcc.Listener.CombatDetection;
import de.tordavio.aclcc.Listener.CombatLogoutDetection;
import de.tordavio.aclcc.Listener.CommandListener;
import de.tordavio.aclcc.Listener.EnderChorusListener;
import de.tordavio.aclcc.Listener.OnDestroy;
import de.tordavio.aclcc.Listener.ShowEloUtils;
import de.tordavio.aclcc.mysql.EloAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import me.zero.cc.Inv.ZeroInv;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener{
		
	/**
	 * Set first thing in onEnable, so getPlugin returns null until the plugin has been enabled.
	 */
	private static Main instance;
	
	public static Main getPlugin() {
        return instance;
    }
	
	
	public 	Logger log = Logger.getLogger("Minecraft");
	// The handler set in LogHandler, removed again in onDisable.
	private Handler loghandler;
	/**
	 * Read while the object is being built, before onEnable runs loadConfig, so these hold
	 * whatever getConfig gives at that moment.
	 */
	public 	String prefix = getConfig().getString("Prefix.ingame");
	public 	String consoleprefix = getConfig().getString("Prefix.console");
	/**
	 * Players currently tagged; /combat and /combatlog check membership here to choose between the
	 * tagged and not-tagged messages.
	 */
	public  ArrayList<Player> combatlogplayers = new ArrayList<>();
	public  ArrayList<Player> goodeloeffects = new ArrayList<>();
	public  ArrayList<Player> neutraleloeffects = new ArrayList<>();
	public  ArrayList<Player> badeloeffects = new ArrayList<>();
	public  ArrayList<Player> verybadeloeffects = new ArrayList<>();
	public  ArrayList<Player> scratchedeloeffects = new ArrayList<>();
	public  HashMap<Player, Inventory> combatinventorys = new HashMap<>();

	/**
	 * Chooses which of the two text blocks the "plinfo" subcommand sends; it starts false and
	 * nothing shown here changes it.
	 */
	public static boolean ccversion = false;
	public static boolean doeffects;
	
	/**
	 * Reset to false on every enable.
	 */
	public static boolean elosystem;
	
	@Override
	public void onEnable()
	{
		// Must come before registerEvents, so that listeners built there can already reach the
		// plugin through getPlugin.
		instance = this;
		
		elosystem = false;
		
		// Attached before the startup messages, so disconnect reasons are captured from the start.
		LogHandler();
		sendConsoleMSG("Starte Plugin ... [INFO001]");
		// Defaults are copied before updateConfig runs, so the version check sees a filled config.
		loadConfig();
		updateConfig();
		registerEvents();
		
		checkZeroInv();
	
		sendConsoleMSG("AntiCombatLogCC v." + this.getDescription().getVersion() + " by " + this.getDescription().getAuthors() + " wurde aktiviert");
		sendConsoleMSG("Tagged Zeit: " + this.getConfig().getInt("Tagged.Zeit") + "s");	
		
		String taggedtype = this.getConfig().getString("Tagged.Type");
		// Any value other than the six accepted types is replaced with CLEAR, saved and reloaded.
		// The later command check still uses the value read before this replacement.
		if(!taggedtype.equalsIgnoreCase("drop") && !taggedtype.equalsIgnoreCase("clear") && !taggedtype.equalsIgnoreCase("block") && !taggedtype.equalsIgnoreCase("sign") && !taggedtype.equalsIgnoreCase("command") && !taggedtype.equalsIgnoreCase("none")){
			sendConsoleMSG("Ungültiger Tagged Type! Setze Typ zu: CLEAR [ERROR001]");
			this.getConfig().set("Tagged.Type", "CLEAR");
			this.saveConfig();
			this.reloadConfig();
			sendConsoleMSG("Tagged Typ: " + this.getConfig().getString("Tagged.Type"));
		}else{
			sendConsoleMSG("Tagged Typ: " + this.getConfig().getString("Tagged.Type"));
		}
		// The command to run is only printed when the type is "command".
		if(taggedtype.equalsIgnoreCase("command")){
			sendConsoleMSG("Command: /" + this.getConfig().getString("Tagged.command"));
		}
		
		sendConsoleMSG("Server Version: " + getServerVersion());
	}
	
	public static String getServerVersion()
	{	  
	    String version = "";
	    // Takes the fourth dot-separated part of the server class's package. For example,
	    // "org.bukkit.craftbukkit.v1_12_R1" gives "v1_12_R1". The lookup fails if the package has
	    // fewer than four parts.
	    version = Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3];
	    return version;
	}
	
	public static Regions getRegions()
    {
       // The plugin is looked up on every call and a new object is returned each time, so
       // WorldGuard is only used while it is present and enabled.
       Plugin pl = Bukkit.getPluginManager().getPlugin("WorldGuard");
       if((pl != null) && (pl.isEnabled()))
          return new WGuard();
       else
          // Without WorldGuard PvP is allowed everywhere
          return new Regions()
          {
             public boolean pvpOn(Location loc)
             {
                return true;
             }
          };
    }
	
	public void onDisable(){
		// Counted before the loop, so the message reports how many blocks are about to be cleared.
		int anzahl = CombatLogoutDetection.deathchest.size();
		sendConsoleMSG("Entferne "+anzahl+" Todes Truhen... [INFO002]");
		for(Block blocks : CombatLogoutDetection.deathchest.keySet()){
			// Only the block is set to air; the map entries are left in place.
			blocks.setType(Material.AIR);
		}
		sendConsoleMSG("Todes Truhen wurden entfernt [INFO003]");
		// Detached so the handler does not keep running on the shared "Minecraft" logger after
		// disable.
		log.removeHandler(loghandler);
		sendConsoleMSG("AntiCombatLog v." + this.getDescription().getVersion() + " by " + this.getDescription().getAuthors() + " wurde deaktiviert");
	}
	
	public void loadConfig()
	{
		// Adds missing keys from the bundled defaults and leaves values already set; saving writes
		// the merged result to disk.
		this.getConfig().options().copyDefaults(true);
		this.saveConfig();
	}
	
	public void sendConsoleMSG(String msg){
		// Written straight to standard output, with the console prefix taken as it is.
		System.out.println(consoleprefix + " " + msg);
	}
	
	public void sendMSG(Player p, String msg){
		// Color codes written with & are translated only in the prefix, so callers translate their
		// own message first, as noPerm does.
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix) + " " + msg);
	}
	
	public void noPerm(Player p){
		String noperms = this.getConfig().getString("Elosystem.messages.noperms");
		sendMSG(p,ChatColor.translateAlternateColorCodes('&', noperms));
	}
	
	public void checkZeroInv()
	{
			// Writes the "zeroinv" flag and saves the config on every enable, so the stored flag
			// always matches whether that plugin is currently loaded.
			if(Bukkit.getPluginManager().getPlugin("ZeroInv") == null)
			{
				this.getConfig().set("zeroinv", false);
				this.saveConfig();
				sendConsoleMSG("ZeroInv konnte nicht gefunden werden. Deaktiviere Funktion ... [ERROR002]");
			}else{
				this.getConfig().set("zeroinv", true);
				this.saveConfig();
				ZeroInv z = (ZeroInv) Bukkit.getPluginManager().getPlugin("ZeroInv");
				sendConsoleMSG("ZeroInv wurde gefunden. Aktiviere Funktion ...");
			}
	}
	
	public void LogHandler()
	{
		// Reads the disconnect reason from the server's "lost connection" log line
		log.addHandler(loghandler = new Handler() {
		    @Override
		    public void publish(LogRecord record) {
		        // Takes the fourth space-separated word of a "<name> lost connection: <reason>"
		        // line. For example, "Steve lost connection: Disconnected" gives "Disconnected".
		        // Only the first word of a longer reason is kept.
		        String message = record.getMessage();
		        // The \S right after "connection: " makes sure a fourth part follows the single
		        // space, so parts[3] exists and is not empty.
		        if (message.matches("\\w+ lost connection: \\S.*")) {
		            String[] parts = message.split(" ");
		            String DisconnectMsg = parts[3];
		            CombatLogoutDetection.setDisconnectMSG(DisconnectMsg);
		        }
		    }
		    
		    @Override
		    public void flush() {}

		    @Override
		    public void close() throws SecurityException {}
		});
	}
	
	/**
	 * Each listener gets this instance, so the shared lists and the config are reached through it.
	 */
	public void registerEvents()
	{
		getServer().getPluginManager().registerEvents(new OnDestroy(this), this);
		getServer().getPluginManager().registerEvents(new CombatDetection(this), this);
		getServer().getPluginManager().registerEvents(new CombatLogoutDetection(this), this);
		getServer().getPluginManager().registerEvents(new CommandListener(this), this);
		getServer().getPluginManager().registerEvents(new EnderChorusListener(this), this);
	
		// Empties the effect lists each time listeners are registered. The tagged list and the
		// inventory map are left as they are.
		goodeloeffects.clear();
		neutraleloeffects.clear();
		scratchedeloeffects.clear();
		badeloeffects.clear();
		verybadeloeffects.clear();
	}


	public void updateConfig() {
		// Runs only when the version key is missing or equals Build_0. It sets it to Build_1, so
		// later starts skip this block. The listed keys are overwritten with these defaults.
		if ((this.getConfig().getString("Configversion") == null) || (this.getConfig().getString("Configversion").equals("Build_0"))) {
			this.getConfig().set("Configversion", "Build_1");
			this.getConfig().set("Tagged.blockAllcommands.enable", Boolean.valueOf(false));
			ArrayList<String> cmds = new ArrayList<String>();
			cmds.add("example");
			this.getConfig().set("Tagged.blockAllcommands.enabledcommands", cmds);
			this.getConfig().set("Tagged.blockAllcommands.denyMSG",
					"&cYou cant use that command while you are tagged!");
			this.getConfig().set("Tagged.disableenderpearls", Boolean.valueOf(false));
			this.getConfig().set("Tagged.disableenderpearlsMSG",
					"&cYou cant throw enderpearls while you are tagged!");
			this.getConfig().set("Tagged.disablechorusfruit", Boolean.valueOf(false));
			this.getConfig().set("Tagged.disablechorusfruitMSG",
					"&cYou cant use chorus fruits while you are tagged!");
			this.saveConfig();
			sendConsoleMSG("Config updated to the newest build: Build_1");
		}

	}

	/**
	 * Every path returns true: the commands answer for themselves, so Bukkit sends no usage text
	 * after them.
	 */
	public boolean onCommand(final CommandSender sender, final Command cmd, final String commandLabel, final String[] args) {
		// Any command other than combat or combatlog falls into the elo branch. Only elo and karma
		// sent by a player get an answer there.
		if (!(cmd.getName().equalsIgnoreCase("combat"))
				&& !(cmd.getName().equalsIgnoreCase("combatlog"))) {
			if (((cmd.getName().equalsIgnoreCase("elo"))
					|| (cmd.getName().equalsIgnoreCase("karma"))) && (sender instanceof Player)) {
				Player p = (Player) sender;
				String uuid = p.getUniqueId().toString();
				// With no arguments, a player who has no userdata row gets no reply at all.
				if (args.length == 0) {
					if (EloAPI.playerExistsinUserdata(uuid)) {
						int haselo = EloAPI.getElo(uuid);
						String eloname = this.getConfig().getString("Elosystem.eloname");
						String elostatus = this.getEloStatus(uuid);
						String elomessage = this.getConfig().getString("Elosystem.messages.elomessage");
						// The & codes are translated after %elocolor% and %eloname% are filled in
						// but before %elostatus% and %elo%. The status and the number are
						// therefore inserted as they are. replaceAll reads its first argument as a
						// regex, which these placeholders match literally.
						sendMSG(p, ChatColor.translateAlternateColorCodes('&',
								elomessage.replaceAll("%elocolor%", "&" + this.getEloColor(uuid))
										.replaceAll("%eloname%", eloname))
										.replaceAll("%elostatus%", elostatus).replaceAll("%elo%", haselo + ""));
					}
				} else if (args.length == 1) {
					if (args[0].equalsIgnoreCase("help")) {
						ShowEloUtils.sendHelpPage(p, cmd.getName());
					} else if (args[0].equalsIgnoreCase("info")) {
						boolean showinchat = this.getConfig().getBoolean("Elosystem.statsinchat.activate");
						boolean showinscore = this.getConfig().getBoolean("Elosystem.statsinscoreboard.activate");
						// If both chat and scoreboard display are on, both are sent. The error is
						// sent only when both are off.
						if (showinchat) {
							ShowEloUtils.sendStatsinChat(p, p.getName());
						} else if (!showinscore) {
							sendMSG(p, "§cError!");
							sendConsoleMSG(p.getName()
									+ " versuchte seine Stats aufzurufen jedoch wurde diese Funktion deaktiviert [ERROR005]");
						}
						if (showinscore) {
							ShowEloUtils.sendEloScoreBoard(p, p.getName());
						}
					} else if (args[0].equalsIgnoreCase("plinfo")) {
						if (p.hasPermission("acl.admin")) {
							sendMSG(p, "§c" + this.getDescription().getName() + " v"
									+ this.getDescription().getVersion() + " by §b" + this.getDescription().getAuthors());
							if (Main.ccversion) {
								sendMSG(p,
										"§cDies ist die originale ExampleNet.example Version und ist nicht zur kommerziellen Nutzung außerhalb bestimmt");
							} else {
								sendMSG(p,
										"§cThis is the Spigot version of this plugin. Dont claim this plugin as your own and don't decompile this plugin and use the souce code!");
								sendMSG(p,
										"§cPlugin by exampledev, visit my spigot page: §7§ohttps://members.example/exampledev/");
								sendMSG(p,
										"§cor visit my server: §b§ohttp://www.server.example/");
								sendMSG(p,
										"§cUpdates: §7§ohttps://updates.example/anticombatlog/");
								sendMSG(p, "§cThank you ;)");
								sendMSG(p, "§cOther commands: §7§o/elo help");

							}
						} else {
							noPerm(p);
						}
					}
				} else if (args.length == 2) {
					// Same as "info" with one argument, but shows the stats of the player named in
					// args[1].
					if (args[0].equalsIgnoreCase("info")) {
						boolean showinchat = this.getConfig().getBoolean("Elosystem.statsinchat.activate");
						boolean showinscore = this.getConfig().getBoolean("Elosystem.statsinscoreboard.activate");
						if (showinchat) {
							ShowEloUtils.sendStatsinChat(p, args[1]);
						} else if (!showinscore) {
							sendMSG(p, "§cError!");
							sendConsoleMSG(p.getName()
									+ " versuchte Stats aufzurufen jedoch wurde diese Funktion deaktiviert [ERROR005]");
						}
						if (showinscore) {
							ShowEloUtils.sendEloScoreBoard(p, args[1]);
						}
					}
				} else if (args.length == 3) try {
					// The amount must parse as an int, else the help page is sent. Players without
					// acl.admin get no message here, unlike plinfo, which calls noPerm.
					if (args[0].equalsIgnoreCase("add")) {
						if (p.hasPermission("acl.admin")) {
							if (EloAPI.playerExistsinUserdatabyPlayername(args[1])) {
								String targetuuid = ShowEloUtils.checkUUIDfirstonline(args[1]);
								// A non-numeric amount throws here, before any database change,
								// and the catch below sends the help page.
								Integer amount = Integer.parseInt(args[2]);
								EloAPI.addElo(targetuuid, amount);
								sendMSG(p, "§4" + args[1] + " §c -> +" + amount + " " + cmd.getName());
							} else {
								// The message is read through ShowEloUtils' plugin reference
								// rather than this instance, and %playername% is replaced with the
								// name as typed.
								String notfound = ShowEloUtils.plugin.getConfig()
										.getString("Elosystem.messages.playernotfoundindatabase").replace("%playername%",args[1]);
								sendMSG(p, ChatColor.translateAlternateColorCodes('&',
										notfound));
							}
						}
					} else if (args[0].equalsIgnoreCase("remove")) {
						if (p.hasPermission("acl.admin")) {
							if (EloAPI.playerExistsinUserdatabyPlayername(args[1])) {
								String targetuuid = ShowEloUtils.checkUUIDfirstonline(args[1]);
								Integer amount = Integer.parseInt(args[2]);
								EloAPI.removeElo(targetuuid, amount);
								sendMSG(p, "§4" + args[1] + " §c -> -" + amount + " " + cmd.getName());
							} else {
								String notfound = ShowEloUtils.plugin.getConfig()
										.getString("Elosystem.messages.playernotfoundindatabase").replace("%playername%",args[1]);
								sendMSG(p, ChatColor.translateAlternateColorCodes('&',
										notfound));
							}
						}
					} else if (args[0].equalsIgnoreCase("addcl")) {
						if (p.hasPermission("acl.admin")) {
							if (EloAPI.playerExistsinUserdatabyPlayername(args[1])) {
								String targetuuid = ShowEloUtils.checkUUIDfirstonline(args[1]);
								Integer amount = Integer.parseInt(args[2]);
								EloAPI.addCombatloggs(targetuuid, amount);
								sendMSG(p, "§4" + args[1] + " §c -> +" + amount + " Combatloggs");
							} else {
								String notfound = ShowEloUtils.plugin.getConfig()
										.getString("Elosystem.messages.playernotfoundindatabase").replace("%playername%",args[1]);
								sendMSG(p, ChatColor.translateAlternateColorCodes('&',
										notfound));
							}
						}
					} else if (args[0].equalsIgnoreCase("removecl")) {
						if (p.hasPermission("acl.admin")) {
							if (EloAPI.playerExistsinUserdatabyPlayername(args[1])) {
								String targetuuid = ShowEloUtils.checkUUIDfirstonline(args[1]);
								Integer amount = Integer.parseInt(args[2]);
								EloAPI.removeCombatloggs(targetuuid, amount);
								sendMSG(p, "§4" + args[1] + " §c -> -" + amount + " Combatloggs");
							} else {
								String notfound = ShowEloUtils.plugin.getConfig()
										.getString("Elosystem.messages.playernotfoundindatabase").replace("%playername%",args[1]);
								sendMSG(p, ChatColor.translateAlternateColorCodes('&',
										notfound));
							}
						}
					}
				} catch (NumberFormatException e) {
					ShowEloUtils.sendHelpPage(p, cmd.getName());
				}
			}
		} else {
			if (sender instanceof Player) {
				final Player p = (Player) sender;
				// Membership is checked by Player object, so a player counts as tagged only while
				// their current Player instance is in the list.
				if (this.combatlogplayers.contains(p)) {
					String taggedmsg = this.getConfig().getString("Tagged.Youweretagged");
					int tagtime = this.getConfig().getInt("Tagged.Zeit");
					String xtaggedmsg = taggedmsg.replaceAll("%time%", tagtime + "");
					sendMSG(p, ChatColor.translateAlternateColorCodes('&', xtaggedmsg));
				}else{
					// The message is read through CombatDetection's plugin reference rather than
					// this instance.
					String nolangertagged = CombatDetection.plugin.getConfig().getString("Tagged.Nolongertagged");
					sendMSG(p, ChatColor.translateAlternateColorCodes('&', nolangertagged));
				}

			}
		}

		return true;
	}
	
	public String getEloColor(String uuid){
		// The bands are checked from the highest threshold down, and the first threshold the elo
		// reaches picks the color. For example, with Good 100, Neutral 50, Scratched 0 and Bad
		// -50, an elo of 20 falls in Scratched. Anything below Bad gets the very-bad color
		// whatever EloVeryBad is set to.
		int elo = EloAPI.getElo(uuid);
		int elogood = this.getConfig().getInt("Elosystem.Settings.EloGood");
		int eloneutral = this.getConfig().getInt("Elosystem.Settings.EloNeutral");
		int eloscratched = this.getConfig().getInt("Elosystem.Settings.EloScratched");
		int elobad = this.getConfig().getInt("Elosystem.Settings.EloBad");
		int eloverybad = this.getConfig().getInt("Elosystem.Settings.EloVeryBad");
		
		String egood = this.getConfig().getString("Elosystem.Settings.Elocolors.EloGood");
		String eneutral = this.getConfig().getString("Elosystem.Settings.Elocolors.EloNeutral");
		String escratched = this.getConfig().getString("Elosystem.Settings.Elocolors.EloScratched");
		String ebad = this.getConfig().getString("Elosystem.Settings.Elocolors.EloBad");
		String everybad = this.getConfig().getString("Elosystem.Settings.Elocolors.EloVeryBad");
		
		// Comparisons use >=, so an elo exactly equal to a threshold belongs to that band. With
		// Good 100, an elo of 100 is good.
		if(elo >= elogood){
			return egood;
		}else if(elo < elogood){
			if(elo >= eloneutral){
				return eneutral;
			}else if(elo < eloneutral){
				if(elo >= eloscratched){
					return escratched;
				}else if(elo < eloscratched){
					if(elo >= elobad){
						return ebad;
					}else if(elo < elobad){
						if(elo >= eloverybad){
							return everybad;
						}else if(elo < eloverybad){
							return everybad;
						}
					}
				}
				
			}
		}
		
		return everybad;
	}
	
	public String getEloStatus(String uuid){
		// Uses the same thresholds and order as getEloColor, but returns the names under
		// Elostatusnames, so a player's color and status always come from the same band.
		int elo = EloAPI.getElo(uuid);
		int elogood = this.getConfig().getInt("Elosystem.Settings.EloGood");
		int eloneutral = this.getConfig().getInt("Elosystem.Settings.EloNeutral");
		int eloscratched = this.getConfig().getInt("Elosystem.Settings.EloScratched");
		int elobad = this.getConfig().getInt("Elosystem.Settings.EloBad");
		int eloverybad = this.getConfig().getInt("Elosystem.Settings.EloVeryBad");
		
		String egood = this.getConfig().getString("Elosystem.Settings.Elostatusnames.EloGood");
		String eneutral = this.getConfig().getString("Elosystem.Settings.Elostatusnames.EloNeutral");
		String escratched = this.getConfig().getString("Elosystem.Settings.Elostatusnames.EloScratched");
		String ebad = this.getConfig().getString("Elosystem.Settings.Elostatusnames.EloBad");
		String everybad = this.getConfig().getString("Elosystem.Settings.Elostatusnames.EloVeryBad");
		
		if(elo >= elogood){
			return egood;
		}else if(elo < elogood){
			if(elo >= eloneutral){
				return eneutral;
			}else if(elo < eloneutral){
				if(elo >= eloscratched){
					return escratched;
				}else if(elo < eloscratched){
					if(elo >= elobad){
						return ebad;
					}else if(elo < elobad){
						if(elo >= eloverybad){
							return everybad;
						}else if(elo < eloverybad){
							return everybad;
						}
					}
				}
				
			}
		}
		
		// Only reached if none of the comparisons above returned, and it gives the same very-bad
		// name as the lowest band.
		return everybad;
	}
	
}
