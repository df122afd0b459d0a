// Stand-in for the Bukkit API (the Minecraft server is a host program, not rebuilt here): only what tBan and the console main call.
package org.bukkit.command;

public interface CommandExecutor {
	boolean onCommand(CommandSender sender, Command cmd, String label, String[] args);
}
