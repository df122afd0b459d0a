// Stand-in for the Minecraft server's console: loads the plug-in that plugin.yml names, then reads
// "tban ...", "join NAME [op]", "as NAME tban ..." and "stop" from standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main {
	public static void main(String[] args) throws Exception{
		Server server = new Server();
		JavaPlugin plugin = server.loadPlugin();
		ConsoleCommandSender console = System.out::println;
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while((line = in.readLine()) != null && !line.trim().equals("stop")){
			String[] words = line.trim().split("\\s+");
			// join and as exist only here; the real server console has no such commands, and
			// players log in over the network.
			if(words[0].equals("join") && words.length > 1){
				server.join(words[1], words.length > 2 && words[2].equals("op"));
			}
			else if(words[0].equals("as") && words.length > 2){
				Player player = server.getPlayer(words[1]);
				if(player == null){
					System.out.println(words[1] + " is not online");
				}
				else{
					dispatch(plugin, player, Arrays.copyOfRange(words, 2, words.length));
				}
			}
			else if(!words[0].isEmpty()){
				dispatch(plugin, console, words);
			}
		}
		plugin.onDisable();
	}
	private static void dispatch(JavaPlugin plugin, CommandSender sender, String[] words){
		PluginCommand command = plugin.getCommand(words[0]);
		if(command == null){
			System.out.println("Unknown command: " + words[0]);
		}
		else{
			command.execute(sender, Arrays.copyOfRange(words, 1, words.length));
		}
	}
}
