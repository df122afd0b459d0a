// Stand-in for the Bukkit API (the Minecraft server is a host program, not rebuilt here): only what tBan and the console main call.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerLoginEvent {
	/**
	 * Bukkit also has KICK_FULL, KICK_BANNED and KICK_WHITELIST.
	 */
	public enum Result { ALLOWED, KICK_OTHER }

	private final Player player;
	private Result result = Result.ALLOWED;
	private String kickMessage = "";

	public PlayerLoginEvent(Player player){
		this.player = player;
	}
	public Player getPlayer(){
		return player;
	}
	public Result getResult(){
		return result;
	}
	public String getKickMessage(){
		return kickMessage;
	}
	public void disallow(Result result, String message){
		this.result = result;
		this.kickMessage = message;
	}
}
