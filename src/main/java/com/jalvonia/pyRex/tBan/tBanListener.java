package com.jalvonia.pyRex.tBan;

import java.util.HashMap;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;

//Listeners
public class tBanListener implements Listener{
	
	public tBan plugin;
	public tBanListener(tBan p) {
		this.plugin = p;
	}
	
	//Check for tBans
	@EventHandler
	public void onJoin(PlayerLoginEvent logevent){
		Player player = logevent.getPlayer();
		
		// Also checks for a null value, since null entries can be present in the map.
		if(getBanned().containsKey(player.getName().toLowerCase()) && getBanned().get(player.getName().toLowerCase()) != null){
			tBanDataSet tBanDS = getBanned().get(player.getName().toLowerCase());

			long expire = tBanDS.banEnd;
			long now = System.currentTimeMillis();
			long diff = expire - now;
			// An expired ban is removed only here, at login, and the change is not saved to disk.
			if(diff <= 0){
				getBanned().remove(player.getName().toLowerCase());
			}
			else{
				// Uses the long form of the time text for the message shown on the login screen.
				logevent.disallow(PlayerLoginEvent.Result.KICK_OTHER, "[tBan] You can come back in " + CommandListener.getTimeLeft(expire));
			}
		}
	}
	//Simpler way to send a string to a player @param player, Player to send message to @param m, String with message to send to player
	public void tell(Player player, String m){
		player.sendMessage(m);
	}
	//Return the list of banned players (HashMap)
	public HashMap<String, tBanDataSet> getBanned(){
		return tBan.banned;
	}

}
