package de.tordavio.aclcc.Main;

import de.tordavio.aclcc.API.Regions;
import de.tordavio.aclcc.API.WGuard;
import de.tordavio.aclcc.Listener.CombatDetection;
import de.tordavio.aclcc.Listener.CombatLogoutDetection;
import de.tordavio.aclcc.Listener.CommandListener;
import de.tordavio.aclcc.Listener.EloSystemCombat;
import de.tordavio.aclcc.Listener.EnderChorusListener;
import de.tordavio.aclcc.Listener.JoinListener;
import de.tordavio.aclcc.Listener.MoveListener;
import de.tordavio.aclcc.Listener.OnDestroy;
import de.tordavio.aclcc.Listener.ShowEloUtils;
import de.tordavio.aclcc.mysql.EloAPI;
import de.tordavio.aclcc.mysql.MySQL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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

/**
 * Plugin entry point. It holds the static instance, the config prefixes, and the player lists
 * shared with the listeners.
 */
public class Main extends JavaPlugin implements Listener {
    /**
     * @see Main#getPlugin()
     */
    private static Main instance;

   /**
    * @return gibt das Plugin zurück
    * 
    */
    public static Main getPlugin(){
        return instance;
    }
    /**
     * LOGGER für Kontroll Nachrichtn
     */
    public Logger log = Logger.getLogger("Minecraft");
    /**
     * Speichert den LogHandler, damit er beim Deaktivieren wieder entfernt wird
     */
    private Handler loghandler;
    /**
     * Speichert Prefix für Ingame
     */
    public String prefix = getConfig().getString("Prefix.ingame");
    /**
     * Speichert Prefix für Konsole
     */
    public String consoleprefix = getConfig().getString("Prefix.console");
    /**
     * Speichert Spieler die im Kampflog sind
     */
    public ArrayList<Player> combatlogplayers = new ArrayList<>();
    /**
     * Speichert Spieler die Elosystem GOOD haben
     */
    public ArrayList<Player> goodeloeffects = new ArrayList<>();
    /**
     * Speichert Spieler die Elosystem NEUTRAL haben
     */
    public ArrayList<Player> neutraleloeffects = new ArrayList<>();
    /**
     * Speichert Spieler die Elosystem BAD haben
     */
    public ArrayList<Player> badeloeffects = new ArrayList<>();
    /**
     * Speichert Spieler die Elosystem VERYBAD haben
     */
    public ArrayList<Player> verybadeloeffects = new ArrayList<>();
    /**
     * Speichert Spieler die Elosystem SCRATCHED haben
     */
    public ArrayList<Player> scratchedeloeffects = new ArrayList<>();
    /**
     * Speichert Inventare von Spielern im Kampf
     */
    public HashMap<Player, Inventory> combatinventorys = new HashMap<>();
    /**
     * Legt fest ob dies die Server-eigene Version des Plugins ist
     */
    public static boolean ccversion = false;
    /**
     * Legt fest ob Elo Effekte vorhanden sind
     */
    public static boolean doeffects;
    /**
     * Legt fest ob das Elosystem aktiviert wurde
     */
    public static boolean elosystem;

    @Override
    public void onEnable() {
        // Set first, so getPlugin() already returns this instance for anything that is called from
        // the steps below.
        instance=this;
        elosystem=false;
        LogHandler();
        sendConsoleMSG("Starte Plugin ... [INFO001]");
        loadConfig();
        // Must run after loadConfig so the defaults are already present. A config with no
        // Configversion or with Build_0 passes through both steps below in one call and ends at
        // Build_2.
        updateConfig();
        if(getConfig().getBoolean("Elosystem.activate")){
            MySQL.connect();
            elosystem=true;
        }
        registerEvents();
        checkZeroInv();
        sendConsoleMSG("AntiCombatLogCC v."+getDescription().getVersion()+" by "+getDescription().getAuthors()+" wurde aktiviert");
        sendConsoleMSG("Tagged Zeit: "+getConfig().getInt("Tagged.Zeit")+"s");
        String taggedtype = getConfig().getString("Tagged.Type");
        // Tagged.Type must be present, since it is compared directly. Any value outside these six,
        // compared without regard to case, is replaced with CLEAR.
        if(!taggedtype.equalsIgnoreCase("drop") && !taggedtype.equalsIgnoreCase("clear") && !taggedtype.equalsIgnoreCase("block") && !taggedtype.equalsIgnoreCase("sign") && !taggedtype.equalsIgnoreCase("command") && !taggedtype.equalsIgnoreCase("none")){
            sendConsoleMSG("Ungültiger Tagged Type! Setze Typ zu: CLEAR [ERROR001]");
            // The config is saved and then reloaded, so the message below shows the value now
            // stored in the file.
            getConfig().set("Tagged.Type", "CLEAR");
            saveConfig();
            reloadConfig();
            sendConsoleMSG("Tagged Typ: " +getConfig().getString("Tagged.Type"));
        }else {
            sendConsoleMSG("Tagged Typ: "+getConfig().getString("Tagged.Type"));
        }
        // taggedtype still holds the value read before any reset, but an invalid value can never
        // equal "command", so this check is unaffected.
        if (taggedtype.equalsIgnoreCase("command")){
            sendConsoleMSG("Command: /"+getConfig().getString("Tagged.command"));
        }
        multiworld();
        sendConsoleMSG("Server Version: "+getServerVersion());
    }

    /**
     * Diese Methode liest die Server Version aus
     *
     * @return gibt die Version des Servers zurück
     */
    public static String getServerVersion() {
        // Takes the fourth dot-separated segment of the server implementation's package name. The
        // package must have at least four segments, or the array index fails.
        return Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3];
    }

    /**
     * Initialisiert die Methoden zum checken der Regionen. Wenn WorldGuard gefunden wird, wird WGuard
     * genutzt, ansonsten ist PvP überall erlaubt
     *
     * @return gibt die Regionen Klasse zurück
     */
    public static Regions getRegions() {
        Plugin pl = Bukkit.getPluginManager().getPlugin("WorldGuard");
        // A WorldGuard that is installed but disabled is treated the same as a missing one.
        if ((pl == null) || (!pl.isEnabled())) {
            return new Regions() {
                @Override
                public boolean pvpOn(Location loc) {
                    return true;
                }
            };
        }
        return new WGuard();
    }

    @Override
    public void onDisable() {
        // Every block recorded as a death chest is set to air on shutdown, so no chest is left
        // behind in the world.
        int anzahl = CombatLogoutDetection.deathchest.size();
        sendConsoleMSG("Entferne "+anzahl+" Todes Truhen... [INFO002]");
        for (Block blocks : CombatLogoutDetection.deathchest.keySet()) {
            blocks.setType(Material.AIR);
        }
        sendConsoleMSG("Todes Truhen wurden entfernt [INFO003]");
        MySQL.close();
        log.removeHandler(loghandler);
        sendConsoleMSG("AntiCombatLog v."+getDescription().getVersion()+" by "+getDescription().getAuthors()+" wurde deaktiviert");

    }

    /**
     * Diese Methode Liest die Config aus und erstellt/speichert diese
     */
    public void loadConfig() {
        // Copies keys that are missing from the bundled default config into the loaded one, and
        // then writes the result to disk.
        getConfig().options().copyDefaults(true);
        saveConfig();
    }

    /**
     * Schickt eine angegebene Konsolen Nachricht
     *
     * @param msg ist die nachricht die verschickt werden soll
     */
    public void sendConsoleMSG(String msg) {
        // Writes to standard output rather than through log, so these messages never reach the
        // handler installed in LogHandler.
        System.out.println(consoleprefix + " " + msg);
    }

    /**
     * Schickt eine Ingame Nachricht an einen bestimmten Spieler
     *
     * @param p   ist der Spieler der die Nachricht erhalten soll
     * @param msg ist die angegebene Nachricht
     */
    public void sendMSG(Player p, String msg) {
        // Only the prefix is translated here. Callers must translate '&' codes in msg themselves,
        // as noPerm does.
        p.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix) + " " + msg);
    }

    /**
     * Schickt einen "No-Permission" Text an den gewählten Spieler
     * @param p Spieler der den Text erhalten soll
     */
    public void noPerm(Player p) {
        String noperms = getConfig().getString("Elosystem.messages.noperms");
        sendMSG(p, ChatColor.translateAlternateColorCodes('&', noperms));
    }


    /**
     * Diese Methode überprüft ob ZeroInv installiert ist
     */
    public void checkZeroInv() {
        // The zeroinv flag is overwritten on every start to match whether the ZeroInv plugin is
        // loaded. Any value set by hand in the config is replaced.
        if (Bukkit.getPluginManager().getPlugin("ZeroInv") == null) {
            getConfig().set("zeroinv", false);
            saveConfig();
            sendConsoleMSG("ZeroInv konnte nicht gefunden werden. Deaktiviere Funktion ... [ERROR002]");

        } else {
            getConfig().set("zeroinv", true);
            saveConfig();
            ZeroInv zeroInvPlugin = (ZeroInv) Bukkit.getPluginManager().getPlugin("ZeroInv");
            sendConsoleMSG("ZeroInv wurde gefunden. Aktiviere Funktion ...");

        }
    }

    /**
     * Registriert einen LogHandler, der die Disconnect-Nachricht aus "lost connection"-Logs ausliest
     */
    public void LogHandler() {
        // Attached to the shared "Minecraft" logger, so publish sees every record logged there.
        // Only records of the form "<name> lost connection: <reason>" are acted on. The handler is
        // removed again in onDisable.
        log.addHandler(loghandler = new Handler() {
            @Override
            public void publish(final LogRecord record) {

                String message = record.getMessage();
                if (message.matches("\\w+ lost connection: \\S.*")) {
                    String[] parts = message.split(" ");
                    // Keeps only the fourth space-separated word of the record. For example,
                    // "Steve lost connection: Timed out" splits into Steve, lost, connection:,
                    // Timed, out, so "Timed" is passed on and the rest of the reason is dropped.
                    String DisconnectMsg = parts[3];
                    CombatLogoutDetection.setDisconnectMSG(DisconnectMsg);

                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() throws SecurityException {
            }

        });
    }


    /**
     * Registriert die Plugin-spezifischen Events und leert die Elo-Effekt Listen
     */
    public void registerEvents() {
        getServer().getPluginManager().registerEvents(new OnDestroy(this), this);
        getServer().getPluginManager().registerEvents(new CombatDetection(this), this);
        getServer().getPluginManager().registerEvents(new CombatLogoutDetection(this), this);
        getServer().getPluginManager().registerEvents(new CommandListener(this),this);
        getServer().getPluginManager().registerEvents(new EnderChorusListener(this),this);
        getServer().getPluginManager().registerEvents(new JoinListener(this),this);
        getServer().getPluginManager().registerEvents(new EloSystemCombat(this),this);
        getServer().getPluginManager().registerEvents(new MoveListener(this),this);
        // The elo effect lists start empty on every enable.
        goodeloeffects.clear();
        neutraleloeffects.clear();
        scratchedeloeffects.clear();
        badeloeffects.clear();
        verybadeloeffects.clear();
    }

    /**
     * Diese Methode aktualisiert die Config
     */
    public void updateConfig() {
        if (getConfig().getString("Configversion") == null || getConfig().getString("Configversion").equals("Build_0")) {
            getConfig().set("Configversion", "Build_1");
            getConfig().set("Tagged.blockAllcommands.enable", false);
            ArrayList<String> cmds = new ArrayList<>();
            cmds.add("example");
            getConfig().set("Tagged.blockAllcommands.enabledcommands", cmds);
            getConfig().set("Tagged.blockAllcommands.denyMSG", "&cYou cant use that command while you are tagged!");
            getConfig().set("Tagged.disableenderpearls", false);
            getConfig().set("Tagged.disableenderpearlsMSG", "&cYou cant throw enderpearls while you are tagged!");
            getConfig().set("Tagged.disablechorusfruit", false);
            getConfig().set("Tagged.disablechorusfruitMSG", "&cYou cant use chorus fruits while you are tagged!");
            saveConfig();
            sendConsoleMSG("Config updated to the newest build: Build_1");

        }
        // Chained after the first step, so a config that was just raised to Build_1 is raised
        // again to Build_2 in the same call. The order of these blocks has to match the order of
        // builds.
        if(getConfig().getString("Configversion").equals("Build_1")){
            getConfig().set("Configversion", "Build_2");
            ArrayList<String> worlds = new ArrayList<>();
            worlds.add("world");
            getConfig().set("Multiworld.enable", false);
            getConfig().set("Multiworld.enabled_worlds", worlds);
            saveConfig();
            sendConsoleMSG("Config updated to the newest build: Build_2");
        }
    }

    /**
     * Diese Methode trifft entscheidungen über die verwendeten Commands
     *
     * @param sender       nur Spieler können die Commands verwenden
     * @param cmd          das Command an sich
     * @param commandLabel ist das Command ohne Option wie z.B.:/<h4>combatlog</h4> <h4>elo</h4>
     * @param args         ist das Command mit Optionen wie. z.B:/<h4>combatlog reload</h4> <h4>elo add</h4>
     * @return gibt immer true zurück
     */
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        /** Die Commands "combat" und "combatlog" nehmen 2 Optionen an<br><br>
         * "reload" - Lädt die Config neu  <br>
         * "*Kein Argument*" - Schick eine nachticht an den Spieler ob er gecombattaggt ist oder nicht <br>
         * <br> Perm = combatlog.reload
         */
        if (cmd.getName().equalsIgnoreCase("combat") || cmd.getName().equalsIgnoreCase("combatlog")) {
            // Only players are handled. Other senders get no message.
            if(sender instanceof Player) {
                Player p = (Player) sender;
                if (args.length == 0) {
                    if (combatlogplayers.contains(p)) {
                        String taggedmsg = getConfig().getString("Tagged.Youweretagged");
                        int tagtime = getConfig().getInt("Tagged.Zeit");
                        // The %time% placeholder is filled with Tagged.Zeit, which is in seconds.
                        String xtaggedmsg = taggedmsg.replaceAll("%time%", tagtime + "");
                        sendMSG(p, ChatColor.translateAlternateColorCodes('&', xtaggedmsg));
                    } else {
                        String nolangertagged = CombatDetection.plugin.getConfig().getString("Tagged.Nolongertagged");
                        sendMSG(p, ChatColor.translateAlternateColorCodes('&', nolangertagged));

                    }
                } else if (args.length == 1) {
                    if (args[0].equalsIgnoreCase("reload")) {
                        if (p.hasPermission("combatlog.reload")) {
                            getConfig();
                            // prefix and consoleprefix are cached fields, so they have to be read
                            // again after the reload to take effect.
                            reloadConfig();
                            prefix = getConfig().getString("Prefix.ingame");
                            consoleprefix = getConfig().getString("Prefix.console");
                            sendMSG(p, "§aConfig reloaded!");
                        } else {
                            sendMSG(p, "§cYou dont have Permission");
                        }

                    }

                }
            }
        }
        /** "elo" oder "karma" sind die Hauptcommands<br>Um Stats zu sehen muss man keine Rechte haben.<br>
         * "help" - Schick eine Hilfeseite<br>
         * "*Kein Argument*" - Schick das Elo an den Spieler<br>
         * "info" - Schickt Infos über einen Spieler an den Spieler<br>
         * "plinfo" - Schickt Infos über das Plugin selbst welche für Admins gedacht sind<br><br>
         * */
        else if (cmd.getName().equalsIgnoreCase("elo") || cmd.getName().equalsIgnoreCase("karma")) {
            if (sender instanceof Player) {
                Player p = (Player) sender;
                String uuid = p.getUniqueId().toString();

                if (args.length == 0) {
                    // Players with no userdata entry get no reply.
                    if (EloAPI.playerExistsinUserdata(uuid)) {
                        int haselo = EloAPI.getElo(uuid);
                        String eloname = getConfig().getString("Elosystem.eloname");
                        String elostatus = getEloStatus(uuid);
                        String elomessage = getConfig().getString("Elosystem.messages.elomessage");
                        // %elocolor% and %eloname% are replaced before '&' codes are translated,
                        // so a color letter such as "a" becomes "&a" and then a real color code.
                        // %elostatus% and %elo% are replaced after the translation, so any '&'
                        // codes in the status name are inserted as plain text.
                        sendMSG(p, ChatColor.translateAlternateColorCodes('&', elomessage.replaceAll("%elocolor%", "&" + getEloColor(uuid)).replaceAll("%eloname%", eloname)).replaceAll("%elostatus%", elostatus).replaceAll("%elo%", haselo + ""));
                    }
                } else if (args.length == 1) {
                    if (args[0].equalsIgnoreCase("help")) {
                        ShowEloUtils.sendHelpPage(p, cmd.getName());
                    } else if (args[0].equalsIgnoreCase("info")) {
                        boolean showinchat = getConfig().getBoolean("Elosystem.statsinchat.activate");
                        boolean showinscore = getConfig().getBoolean("Elosystem.statsinscoreboard.activate");
                        // The chat output and the scoreboard output are independent, so both can
                        // be shown. When both are switched off, the first check reports the error
                        // once.
                        if (showinchat) {
                            ShowEloUtils.sendStatsinChat(p, p.getName());
                        }else{
                        	if (!showinscore){
                        		sendMSG(p, "§cError!");
                                sendConsoleMSG(p.getName()+" versuchte seine Stats aufzurufen jedoch wurde diese Funktion deaktiviert [ERROR005]");
                        	}
                        }
                        if (showinscore) {
                            ShowEloUtils.sendEloScoreBoard(p, p.getName());
                        }
                    } else if (args[0].equalsIgnoreCase("plinfo")) {
                        if (p.hasPermission("acl.admin")) {
                            sendMSG(p, "§c" + getDescription().getName() + " v" + getDescription().getVersion() + " by §b" + getDescription().getAuthors());
                            if (ccversion == true) {
                                sendMSG(p, "§cDies ist die originale Blockhaven Version und ist nicht zur kommerziellen Nutzung außerhalb bestimmt");
                            } else {
                                sendMSG(p, "§cThis is the Spigot version of this plugin. Dont claim this plugin as your own and don't decompile this plugin and use the souce code!");
                                sendMSG(p, "§cPlugin by exampleauthor, visit my spigot page: §7§ohttps://author.example/");
                                sendMSG(p, "§cor visit my server: §b§ohttp://server.example/");
                                sendMSG(p, "§cUpdates: §7§ohttps://updates.example/");
                                sendMSG(p, "§cThank you ;)");
                                sendMSG(p, "§cOther commands: §7§o/elo help");
                            }
                        } else {
                            noPerm(p);
                        }
                    }
                } else if (args.length == 2) {
                    if (args[0].equalsIgnoreCase("info")) {
                        boolean showinchat = getConfig().getBoolean("Elosystem.statsinchat.activate");
                        boolean showinscore = getConfig().getBoolean("Elosystem.statsinscoreboard.activate");
                        if (showinchat) {
                            ShowEloUtils.sendStatsinChat(p, args[1]);
                        }else{
                        	if (!showinscore){
                        		sendMSG(p, "§cError!");
                                sendConsoleMSG(p.getName()+" versuchte Stats aufzurufen jedoch wurde diese Funktion deaktiviert [ERROR005]");
                        	}
                        }
                        if (showinscore) {
                            ShowEloUtils.sendEloScoreBoard(p, args[1]);
                        }
                    }
                } else if (args.length == 3) try {
                    if(args[0].equalsIgnoreCase("add")){
                        // Without acl.admin, the add, remove, addcl and removecl subcommands send
                        // no reply at all.
                        if(p.hasPermission("acl.admin")) {
                            if(EloAPI.playerExistsinUserdatabyPlayername(args[1])) {
                                String targetuuid = ShowEloUtils.checkUUIDfirstonline(args[1]);
                                // A non-numeric amount makes parseInt throw NumberFormatException,
                                // caught below. Negative numbers are passed on exactly as parsed.
                                Integer amount = Integer.parseInt(args[2]);
                                EloAPI.addElo(targetuuid, amount);
                                sendMSG(p, "§4" + args[1] + " §c -> +" + amount + " " + cmd.getName());
                            }else{
                                String notfound = ShowEloUtils.plugin.getConfig().getString("Elosystem.messages.playernotfoundindatabase").replace("%playername%", args[1]);
                                sendMSG(p, ChatColor.translateAlternateColorCodes('&', notfound));
                            }
                        }
                    }else if(args[0].equalsIgnoreCase("remove")){
                        if(p.hasPermission("acl.admin")){
                            if(EloAPI.playerExistsinUserdatabyPlayername(args[1])) {
                                String targetuuid = ShowEloUtils.checkUUIDfirstonline(args[1]);
                                Integer amount = Integer.parseInt(args[2]);
                                EloAPI.removeElo(targetuuid, amount);
                                sendMSG(p, "§4" + args[1] + " §c -> -" + amount + " " + cmd.getName());
                            }else{
                                String notfound = ShowEloUtils.plugin.getConfig().getString("Elosystem.messages.playernotfoundindatabase").replace("%playername%", args[1]);
                                sendMSG(p, ChatColor.translateAlternateColorCodes('&', notfound));
                            }
                        }
                    }else if (args[0].equalsIgnoreCase("addcl")) {
                        if (p.hasPermission("acl.admin")) {
                            if(EloAPI.playerExistsinUserdatabyPlayername(args[1])) {
                                String targetuuid = ShowEloUtils.checkUUIDfirstonline(args[1]);
                                Integer amount = Integer.parseInt(args[2]);
                                EloAPI.addCombatloggs(targetuuid, amount);
                                sendMSG(p, "§4" + args[1] + " §c -> +" + amount + " Combatloggs");
                            }else{
                                String notfound = ShowEloUtils.plugin.getConfig().getString("Elosystem.messages.playernotfoundindatabase").replace("%playername%", args[1]);
                                sendMSG(p, ChatColor.translateAlternateColorCodes('&', notfound));
                            }
                        }
                    }else if (args[0].equalsIgnoreCase("removecl")) {
                        if (p.hasPermission("acl.admin")) {
                            if(EloAPI.playerExistsinUserdatabyPlayername(args[1])) {
                                String targetuuid = ShowEloUtils.checkUUIDfirstonline(args[1]);
                                Integer amount = Integer.parseInt(args[2]);
                                EloAPI.removeCombatloggs(targetuuid, amount);
                                sendMSG(p, "§4" + args[1] + " §c -> -" + amount + " Combatloggs");
                            }else{
                                String notfound = ShowEloUtils.plugin.getConfig().getString("Elosystem.messages.playernotfoundindatabase").replace("%playername%", args[1]);
                                sendMSG(p, ChatColor.translateAlternateColorCodes('&', notfound));
                            }
                        }
                    }
                } catch (NumberFormatException e) {
                    // An amount that is not a whole number gets the help page with the usage.
                    ShowEloUtils.sendHelpPage(p, cmd.getName());
                }
            }
        }
        // Always true: the commands answer for themselves, so Bukkit sends no usage text after them.
        return true;
    }

    /**
     * Liest den String aus für die Elo-Farbe für einen bestimmten Spieler
     * @param uuid Spieler UUID
     * @return gibt den Buchstaben vom Farbcode an
     */
    public String getEloColor(String uuid){
        int elo = EloAPI.getElo(uuid);
        int elogood = getConfig().getInt("Elosystem.Settings.EloGood");
        int eloneutral =  getConfig().getInt("Elosystem.Settings.EloNeutral");
        int eloscratched =  getConfig().getInt("Elosystem.Settings.EloScratched");
        int elobad =  getConfig().getInt("Elosystem.Settings.EloBad");
        int eloverybad =  getConfig().getInt("Elosystem.Settings.EloVeryBad");
        String egood =  getConfig().getString("Elosystem.Settings.Elocolors.EloGood");
        String eneutral =  getConfig().getString("Elosystem.Settings.Elocolors.EloNeutral");
        String escratched =  getConfig().getString("Elosystem.Settings.Elocolors.EloScratched");
        String ebad =  getConfig().getString("Elosystem.Settings.Elocolors.EloBad");
        String everybad =  getConfig().getString("Elosystem.Settings.Elocolors.EloVeryBad");
        // Assumes the thresholds descend in the order EloGood, EloNeutral, EloScratched, EloBad,
        // EloVeryBad. With 100, 0, -50, -100 and -200, an elo of 20 gives the neutral color, -60
        // gives the bad color, and -300 falls through to the very bad color. If the thresholds are
        // not descending, some bands can never be reached.
        if(elo >= elogood){
            return egood;
        }
        if(elo < elogood && elo >= eloneutral){
            return eneutral;
        }
        if(elo < eloneutral && elo >= eloscratched){
            return escratched;
        }
        if(elo < eloscratched && elo >= elobad){
            return ebad;
        }
        if(elo < elobad && elo >= eloverybad){
            return everybad;
        }
    return everybad;
    }

    /**
     * Liest den String aus für den Elo-Status
     * @param uuid Spieler UUID
     * @return gibt den Elostatus des angegebenen Spielers zurück
     */
    public String getEloStatus(String uuid){
        int elo = EloAPI.getElo(uuid);
        int elogood = getConfig().getInt("Elosystem.Settings.EloGood");
        int eloneutral =  getConfig().getInt("Elosystem.Settings.EloNeutral");
        int eloscratched =  getConfig().getInt("Elosystem.Settings.EloScratched");
        int elobad =  getConfig().getInt("Elosystem.Settings.EloBad");
        int eloverybad =  getConfig().getInt("Elosystem.Settings.EloVeryBad");
        String egood =  getConfig().getString("Elosystem.Settings.Elostatusnames.EloGood");
        String eneutral =  getConfig().getString("Elosystem.Settings.Elostatusnames.EloNeutral");
        String escratched =  getConfig().getString("Elosystem.Settings.Elostatusnames.EloScratched");
        String ebad =  getConfig().getString("Elosystem.Settings.Elostatusnames.EloBad");
        String everybad =  getConfig().getString("Elosystem.Settings.Elostatusnames.EloVeryBad");
        // Uses the same bands and thresholds as getEloColor, but returns the status names instead
        // of the color letters.
        if(elo >= elogood){
            return egood;
        }
        if(elo < elogood && elo >= eloneutral){
            return eneutral;
        }
        if(elo < eloneutral && elo >= eloscratched){
            return escratched;
        }
        if(elo < eloscratched && elo >= elobad){
            return ebad;
        }
        if(elo < elobad && elo >= eloverybad){
            return everybad;
        }
        return everybad;
    }

    /**
     * Diese Methode prüft ob Multiworld aktiviert ist und sendet dementsprechend ein Feedback an die Konsole
     */
    public void multiworld(){
        if(getConfig().getBoolean("Multiworld.enable")){
            sendConsoleMSG("Multiworld: activated");
            String worldmsg = "";

            List<String> worlds = getConfig().getStringList("Multiworld.enabled_worlds");
            for (String all : worlds) {
                // Each name is followed by ", ", so the list ["world", "nether"] prints as "world,
                // nether, ". An empty list prints nothing after the colon.
                worldmsg += all+", ";
            }
            sendConsoleMSG("The plugin is active in following worlds: "+worldmsg);
        }else{
            sendConsoleMSG("Multiworld: deactivated");
            sendConsoleMSG("The plugin is active in every world");
        }
    }

}
