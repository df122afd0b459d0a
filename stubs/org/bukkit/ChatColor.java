// Stand-in for the Bukkit API (the Minecraft server is a host program, not rebuilt here): only what tBan and the console main call.
package org.bukkit;

//As text, a colour is its code behind the section sign
public enum ChatColor {
	/**
	 * Only five of Bukkit's colours.
	 */
	AQUA('b'), GOLD('6'), GREEN('a'), RED('c'), YELLOW('e');

	private final char code;
	ChatColor(char code){
		this.code = code;
	}
	@Override
	public String toString(){
		return "\u00a7" + code;
	}
}
