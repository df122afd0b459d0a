// Stand-in for the Bukkit API (the Minecraft server is a host program, not rebuilt here): only what tBan and the console main call.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
}
