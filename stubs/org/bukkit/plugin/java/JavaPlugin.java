// Stand-in for the Bukkit API (the Minecraft server is a host program, not rebuilt here): only what tBan and the console main call.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
	private Server server;
	private PluginDescriptionFile description;
	private FileConfiguration config;
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();

	//Called by the server before onEnable, with the commands that plugin.yml declares
	public void init(Server server, PluginDescriptionFile description){
		this.server = server;
		this.description = description;
		description.getCommands().forEach((name, command) -> commands.put(name, new PluginCommand(name, (String) command.get("usage"))));
	}
	public Server getServer(){
		return server;
	}
	public Logger getLogger(){
		return Logger.getLogger(description.getName());
	}
	public PluginDescriptionFile getDescription(){
		return description;
	}
	public File getFile(){
		// This is the code source location, a class folder when not run from a jar; Bukkit gives
		// the plug-in's jar.
		return new File(getClass().getProtectionDomain().getCodeSource().getLocation().getPath());
	}
	public PluginCommand getCommand(String name){
		return commands.get(name);
	}
	public void onEnable(){
	}
	public void onDisable(){
	}
	//The defaults of the config.yml inside the plug-in, with plugins/<name>/config.yml over them
	public FileConfiguration getConfig(){
		if(config == null){
			config = new FileConfiguration(getClass().getResourceAsStream("/config.yml"), configFile());
		}
		return config;
	}
	public void saveConfig(){
		try{
			getConfig().save(configFile());
		}catch (IOException e){
			getLogger().log(Level.SEVERE, "Could not save " + configFile(), e);
		}
	}
	private File configFile(){
		return new File("plugins/" + description.getName(), "config.yml");
	}
}
