package com.jalvonia.pyRex.tBan;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class tBan extends JavaPlugin {
	//Set up HashMap to work with Player names and their ban data
	public static HashMap<String,tBanDataSet > banned  = new HashMap<String, tBanDataSet>();
	//Path for Database, combined with the database filename to make a complete path
	public static String Path = "plugins/tBan" + File.separator + "tBanDatabase.dat";
	//Instance of our listener
	public tBanListener Listener = new tBanListener(this);
	//Setup Server and Logger
	public Server server;
	public Logger log;
  public final Logger logger = Logger.getLogger("Minecraft");
	//Setup Plugin
	public static tBan plugin;
	//On shutdown/stop of plugin
	public void onDisable(){
		save();
		PluginDescriptionFile pdfFile = this.getDescription();
  	logger.info(pdfFile.getName() + " Has Been Disabled!");
	}
	//On start/reload of plugin
	@Override
	public void onEnable(){
		server = getServer();
		log = getLogger();
		
		getConfig().options().copyDefaults(true);
		saveConfig();
		
		server.getPluginManager().registerEvents(Listener, this);

		// The path is relative to the server's working directory.
		File fConfig = new File(Path);
		
		new File("plugins/tBan").mkdir();
		
		if(fConfig.exists()){
			// A file that cannot be read yields null and is moved aside, so the next save does
			// not write over the bans in it.
			banned = load();
			if(banned == null && fConfig.renameTo(new File(Path + ".unreadable"))){log.severe("Could not read " + Path + ", moved it to " + Path + ".unreadable");}
		}
		
		if(banned == null){banned = new HashMap<String, tBanDataSet>();}
		
		//Invoke the Metrics Class
		try {
		    Metrics metrics = new Metrics(this);
		    metrics.start();
		} catch (IOException e) {
		}
		
		// The option must be the exact string "true".
		if("true".equals(getConfig().getString("updateCheckEnabled"))){
			//Update checker
			Updater updater = new Updater(this, 82576, this.getFile(), Updater.UpdateType.NO_DOWNLOAD, true); // Start Updater but just do a version check
			if (updater.getResult() == Updater.UpdateResult.UPDATE_AVAILABLE) {
				getLogger().info("New version available! " + updater.getLatestName());
			}
			
		}
		else{
			getLogger().info("Update Checking Disabled!  Please set updateCheckenabled: true in the /plugins/tBan/config.yml to stay up to date!");
		}
		
		//Setup the CommandExecutor
		getCommand("tban").setExecutor(new CommandListener(this));
		
		PluginDescriptionFile pdfFile = this.getDescription();
    logger.info("[" + pdfFile.getName() + "] Version "+pdfFile.getVersion()+ " Has Been Enabled!");
	}
	//Loads the ban database @return loaded database (HashMap), null if it can't be read
	public static HashMap<String, tBanDataSet> load(){
		try (FileInputStream f = new FileInputStream(Path); ObjectInputStream ois = new ObjectInputStream(f)) {
			Object result = ois.readObject();
			
			// Unchecked cast. The stored object is trusted to be a HashMap of name to tBanDataSet.
			return (HashMap) result;
		
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	//Saves the ban database
	public static void save(){
		File fConfig = new File(Path);
		new File("plugins/tBan").mkdir();
		if(!fConfig.exists()){
			try {
				fConfig.createNewFile();
			}catch (IOException e) {
				e.printStackTrace();
			}
		}
		try (FileOutputStream f = new FileOutputStream(fConfig); ObjectOutputStream oos = new ObjectOutputStream(f)) {
			// The whole map is written over the old file each time. Errors are printed and
			// otherwise ignored.
			oos.writeObject(banned);
			oos.flush();
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
