// Stand-in for the Bukkit API (the Minecraft server is a host program, not rebuilt here): only what tBan and the console main call.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

//What a player is sent is printed with the player's name in front
public class Player implements CommandSender {
	private final String name;
	private final boolean op;
	private boolean online = true;

	public Player(String name, boolean op){
		this.name = name;
		this.op = op;
	}
	public String getName(){
		return name;
	}
	@Override
	public void sendMessage(String message){
		System.out.println(name + ": " + message);
	}
	//Permissions that default to op
	public boolean hasPermission(String permission){
		// Every permission follows op here; Bukkit honours each permission's own default.
		return op;
	}
	public boolean isOp(){
		return op;
	}
	public boolean isOnline(){
		return online;
	}
	public void kickPlayer(String message){
		online = false;
		System.out.println(name + " was kicked: " + message);
	}
}
