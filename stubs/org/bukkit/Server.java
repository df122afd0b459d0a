// Stand-in for the Bukkit API (the Minecraft server is a host program, not rebuilt here): only what tBan and the console main call.
package org.bukkit;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();

	public PluginManager getPluginManager(){
		return pluginManager;
	}
	//The online player with that exact name, else one whose name starts with it, ignoring case
	public Player getPlayer(String name){
		Player exact = players.get(name.toLowerCase());
		if(exact != null && exact.isOnline()){
			return exact;
		}
		// The first prefix match in join order wins; Bukkit picks the matching name closest in
		// length.
		for(Player player : players.values()){
			if(player.isOnline() && player.getName().toLowerCase().startsWith(name.toLowerCase())){
				return player;
			}
		}
		return null;
	}
	//Reads plugin.yml from the classpath, creates the class that main names and enables it
	public JavaPlugin loadPlugin() throws ReflectiveOperationException{
		PluginDescriptionFile description = new PluginDescriptionFile(Server.class.getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description);
		plugin.onEnable();
		return plugin;
	}
	//A login goes through the plugin manager's listeners @return the player now online, null when refused
	public Player join(String name, boolean op){
		Player player = new Player(name, op);
		PlayerLoginEvent event = new PlayerLoginEvent(player);
		pluginManager.callEvent(event);
		if(event.getResult() != PlayerLoginEvent.Result.ALLOWED){
			System.out.println(name + " could not log in: " + event.getKickMessage());
			return null;
		}
		players.put(name.toLowerCase(), player);
		System.out.println(name + " joined the game");
		return player;
	}
}
