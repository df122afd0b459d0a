/*
 * Carries out the tban command, which bans a name for a span of time, reports or lists bans, and
 * lifts them. onCommand first splits on who sent the command: players need a permission or op, and
 * the console skips that check. Each branch then reads args[0] as the subcommand and reads or
 * changes the static map in tBan through getBanned and setBanned. That map is keyed by lowercased
 * names, the same form tBanListener looks up at login to refuse entry while a ban's end is still
 * ahead. The two time formatters turn a stored end time in milliseconds into the text used in
 * replies and kick messages.
 */
package com.jalvonia.pyRex.tBan;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class CommandListener implements CommandExecutor{
	
	/**
	 * Held so the command branches can reach plugin.server, which tBan.onEnable sets before it
	 * registers this executor.
	 */
	public tBan plugin;
	public CommandListener(tBan pluginName){
		plugin = pluginName;
	}

	//If a player executes a command
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String desc, String[] args) {
		String comName = cmd.getName();
		// Only players and the console are handled. Any other sender, or a player sending a
		// command other than tban, falls through to the final return false.
		if (sender instanceof Player) {
			Player player = (Player) sender;
				//Check to see if it is our command
				if (comName.equalsIgnoreCase("tban")){
					//Only players with the tban.admin permission or op may use the command
					if(!player.hasPermission("tban.admin") && !player.isOp()){
						player.sendMessage(ChatColor.GOLD + "[tBan] " + "You don't have sufficient permissions!");
						return true;
					}
					else{
						// Any subcommand given too few arguments throws
						// ArrayIndexOutOfBoundsException here, a count that isn't a number
						// NumberFormatException, and returning false makes Bukkit show the
						// command's usage.
						try{
							//Add the help command
							if(args[0].equalsIgnoreCase("help") || args[0].equalsIgnoreCase("?")){
								player.sendMessage(ChatColor.GOLD + "[tBan] " + ChatColor.YELLOW + "Usage: /tban [ban,unban,list,check,help] [player to be banned] [number] [units]");
								player.sendMessage(ChatColor.GOLD + "[tBan] " + ChatColor.YELLOW + "Units: sec, hour, day, week, month, year");
								player.sendMessage(ChatColor.GOLD + "[tBan] " + ChatColor.YELLOW + "Example: /tban add exampleplayer 5 min");
								return true;
							}
							else if (args[0].equalsIgnoreCase("add") || args [0].equalsIgnoreCase("ban")){
								// Every word after the unit becomes the reason, each followed by a
								// space. So "ban Steve 5 min too loud" gives "too loud ", and
								// giving no extra words leaves an empty reason.
								String banReason = "";
								for(int i = 4; i<args.length;i++){
									String arg = args[i] + " ";
									banReason = banReason + arg;
								}
								// Null when no online player matches args[1], which sends the ban
								// to the offline branch below.
								Player checkTarget = plugin.server.getPlayer(args[1]);
								// The unit is lowercased before lookup. A non-numeric count throws
								// NumberFormatException, which the catch below handles.
								long banExpire = (System.currentTimeMillis() + (BanUnit.getTicks(args[3].toLowerCase(),Integer.parseInt(args[2]))));
								long now = System.currentTimeMillis();
								// Because now is read after banExpire, diff is the length from
								// BanUnit.getTicks give or take a few milliseconds, so its sign
								// tells whether that length was positive.
								long diff = banExpire - now;
								
								if(checkTarget!=null && checkTarget.isOnline()){
									String issuer = player.getName();
									tBanDataSet tBanDS = new tBanDataSet(banExpire,issuer,banReason);
									
									// A ban is stored only when it ends in the future. A zero or
									// negative length or an unknown unit returns false, so the
									// usage is shown.
									if(diff > 0){
										// Keyed by the online player's own name lowercased, which
										// can differ from what was typed in args[1]. put replaces
										// any earlier ban under that name, so banning again resets
										// the end, issuer and reason.
										setBanned(checkTarget.getName().toLowerCase(), tBanDS);
										String message = getTimeLeft(banExpire);
										player.sendMessage(ChatColor.GOLD + "[tBan] " + ChatColor.AQUA + args[1] + ChatColor.GREEN + " has been tBanned for "+ ChatColor.AQUA + message);
										checkTarget.kickPlayer("[tBan] You have been tBanned for " + message);
									}
									return diff > 0;
								}
								else {
									player.sendMessage(ChatColor.GOLD + "[tBan] " + ChatColor.RED + "Player could not be found or is not online! Adding tempban anyway!");
									// With nobody online to resolve the name, it is stored exactly
									// as typed (lowercased), so it matches a later login only if
									// it was spelled in full.
									String nullTarget = args[1];
									
									String issuer = player.getName();
									tBanDataSet tBanDS = new tBanDataSet(banExpire,issuer,banReason);
									
									if(diff > 0){
										setBanned(nullTarget.toLowerCase(), tBanDS);
										String message = getTimeLeft(banExpire);
										player.sendMessage(ChatColor.GOLD + "[tBan] " + ChatColor.AQUA + args[1] + ChatColor.GREEN + " has been tBanned for "+ ChatColor.AQUA + message);
									}
									return diff > 0;
								}
								
							}
							else if (args[0].equalsIgnoreCase("check")){
								String target = args[1];
								
								// Lowercasing the typed name matches the keys that setBanned
								// writes, so the case used in the command does not matter.
								if(getBanned().containsKey(target.toLowerCase()))
								{
									tBanDataSet tBanDS = getBanned().get(target.toLowerCase());
									long endBan = tBanDS.banEnd;
									
									// getTimeLeftShort ends in a space, which is what separates
									// the time from "by".
									player.sendMessage(ChatColor.GOLD + "[tBan] " + ChatColor.GREEN + "The player " + ChatColor.AQUA + args[1] + ChatColor.GREEN + " is tBanned for " + ChatColor.AQUA + getTimeLeftShort(endBan) + ChatColor.GREEN + "by " + ChatColor.RED + tBanDS.banSender + ChatColor.GREEN + " for " + ChatColor.RED + tBanDS.banReason);
									return true;
								}
								else
								{
									player.sendMessage(ChatColor.GOLD + "[tBan] " + ChatColor.GREEN + "The player " + ChatColor.AQUA + args[1] + ChatColor.GREEN + " is not tBanned.");
									return true;
								}
							}
							else if (args[0].equalsIgnoreCase("list")){
								Set<String> setName = getBanned().keySet();
								HashMap<String, tBanDataSet> tMap = getBanned();
								
								Iterator<Entry<String, tBanDataSet>> it = tMap.entrySet().iterator();
								while(it.hasNext()){
									Map.Entry<String,tBanDataSet> entry = it.next();
									// Bans past their end stay in the map until that player next
									// tries to log in, where tBanListener drops them. A ban more
									// than a second past its end shows an empty time here, since
									// getTimeLeftShort returns "" for a negative remainder.
									if(entry.getValue()!=null){
										tBanDataSet tBanDS = getBanned().get(entry.getKey().toLowerCase());
										long endBan = tBanDS.banEnd;
										player.sendMessage(ChatColor.GOLD + "[tBan] " + ChatColor.AQUA + entry.getKey() + " " + getTimeLeftShort(endBan) + ChatColor.GREEN + "by " + ChatColor.RED + tBanDS.banSender + ChatColor.GREEN + " for " + ChatColor.RED + tBanDS.banReason);
									}
								}
								return true;
							}
							else if (args[0].equalsIgnoreCase("unban") || args[0].equalsIgnoreCase("remove")) {
								String targetR = args[1];
								if(getBanned().containsKey(targetR.toLowerCase())) {
									// The removal changes only the map in memory; the file changes
									// at the next tBan.save call.
									getBanned().remove(targetR.toLowerCase());
									player.sendMessage(ChatColor.GOLD + "[tBan] " + ChatColor.GREEN + "The player " + ChatColor.AQUA + args[1] + ChatColor.GREEN + " is no longer tBanned.");
									return true;
								} else {
									player.sendMessage(ChatColor.GOLD + "[tBan]" + ChatColor.GREEN + "Error: The player " + ChatColor.AQUA + args[1] + ChatColor.GREEN + " is not tBanned.");
									return true;
								}
							}
							// A subcommand that matches none of the above ends here with no reply
							// and no usage message.
							return true;
						}catch (ArrayIndexOutOfBoundsException | NumberFormatException ex){
							return false;
						}
						
					}
				}
		}
		else if (sender instanceof ConsoleCommandSender && comName.equalsIgnoreCase("tban")){
			// The console gets the same subcommands without a permission check and replies through
			// System.out instead of chat messages.
			try{
				if(args[0].equalsIgnoreCase("help") || args[0].equalsIgnoreCase("?")){
					System.out.println("[tBan] Usage: /tban [ban,unban,list,help] [targetd] [number] [units] [reason]");
					System.out.println("[tBan] Units: sec, hour, day, week, month, year");
					System.out.println("[tBan] Example: /tban add exampleplayer 5 min Being too nice to everyone");
					return true;
				}
				else if (args[0].equalsIgnoreCase("add") || args [0].equalsIgnoreCase("ban")){
					String banReason = "";
					for(int i = 4; i<args.length;i++){
						String arg = args[i] + " ";
						banReason = banReason + arg;
					}
					
					Player checkTarget = plugin.server.getPlayer(args[1]);
					long banExpire = (System.currentTimeMillis() + (BanUnit.getTicks(args[3].toLowerCase(),Integer.parseInt(args[2]))));
					long now = System.currentTimeMillis();
					long diff = banExpire - now;

					if(checkTarget!=null && checkTarget.isOnline()){
						// Console bans are recorded with the issuer "console" in place of a player
						// name.
						String issuer = "console";
						tBanDataSet tBanDS = new tBanDataSet(banExpire,issuer,banReason);
						
						if(diff > 0){
							setBanned(checkTarget.getName().toLowerCase(), tBanDS);
							String message = getTimeLeft(banExpire);
							System.out.println("[tBan] "+ args[1] + " has been tBanned for " + message);
							checkTarget.kickPlayer("[tBan] You have been tBanned for " + message);
							// Saving right after the change puts the new ban on disk at once, not
							// only when the plugin is disabled.
							tBan.save();
						}
						return diff > 0;
					}
					else {
						System.out.println("[tBan] Player could not be found or is not online! Adding tempban anyway!");
						String nullTarget = args[1];

						String issuer = "console";
						tBanDataSet tBanDS = new tBanDataSet(banExpire,issuer,banReason);
						
						if(diff > 0){
							setBanned(nullTarget.toLowerCase(), tBanDS);
							String message = getTimeLeft(banExpire);
							System.out.println("[tBan] " + args[1] + " has been tBanned for " + message);
							tBan.save();
						}
						return diff > 0;
					}
				
				}
				else if (args[0].equalsIgnoreCase("check")){
					String target = args[1];
					
					if(getBanned().containsKey(target.toLowerCase()))
					{
						tBanDataSet tBanDS = getBanned().get(target.toLowerCase());
						long endBan = tBanDS.banEnd;
						
						System.out.println("[tBan] The player " + args[1] + " is tBanned for " + getTimeLeftShort(endBan) + "by " + tBanDS.banSender + " for "+ tBanDS.banReason);
						return true;
					}
					else
					{
						System.out.println("[tBan] The player " + args[1] + " is not tBanned.");
						return true;
					}
				}
				else if (args[0].equalsIgnoreCase("list")){
					Set<String> setName = getBanned().keySet();
					HashMap<String, tBanDataSet> tMap = getBanned();
					
					Iterator<Entry<String, tBanDataSet>> it = tMap.entrySet().iterator();
					while(it.hasNext()){
						Map.Entry<String,tBanDataSet> entry = it.next();
						if(entry.getValue()!=null){
							tBanDataSet tBanDS = getBanned().get(entry.getKey().toLowerCase());
							long endBan = tBanDS.banEnd;

							System.out.println("[tBan] " + entry.getKey() + " " + getTimeLeftShort(endBan) + " by " + tBanDS.banSender + " for "+ tBanDS.banReason);
						}
					}
					return true;
				}
				else if (args[0].equalsIgnoreCase("unban") || args[0].equalsIgnoreCase("remove")) {
					String targetR = args[1];
					if(getBanned().containsKey(targetR.toLowerCase())) {
						// As in the player branch, the removal is written to disk only at the next
						// tBan.save call.
						getBanned().remove(targetR.toLowerCase());
						System.out.println("[tBan] The player " + args[1] + " is no longer tBanned.");
						return true;
					} else {
						System.out.println("[tBan] The player " + args[1] + " is not tBanned.");
						return true;
					}
				}
				return true;
			
			}catch (ArrayIndexOutOfBoundsException | NumberFormatException ex){
				return false;
			}
		}
		// Reached by senders that are neither a player nor the console, and by a player whose
		// command isn't tban.
		return false;//Shows error message in cosnole.
	}
	//Returns a list of banned players @return banned, HashMap<String, tBanDataSet> of banned players.
	public HashMap<String, tBanDataSet> getBanned(){
		// Returns the static field itself, shared with tBanListener, so callers read and change
		// the live bans.
		return tBan.banned;
	}
	//Adds the target player with their ban data to the HashMap @param name, Name of target player @param ds, Ban data of the player
	public void setBanned(String name, tBanDataSet ds){
		// An existing entry under the same name is replaced.
		getBanned().put(name, ds);
	}
	//Returns a shortened string of the time left in multiple increments @param endBan, Time in Millis @return shortMsg, String with the time left
	public static String getTimeLeftShort(long endBan){
		// Breaks the remaining time into days, hours and minutes, adding each unit only when at
		// least one whole unit of it remains. For example, 90061000 ms left gives 90061 seconds,
		// which adds "1d " and leaves 3661, then "1h " leaving 61, then "1m ", ending as "1d 1h 1m
		// 1s ". With exactly 3600 seconds left the minutes are skipped, giving "1h 0s ".
		String shortMsg="";
		long now = System.currentTimeMillis();
		long diff = endBan - now;
		// Integer division drops the part below a second, so 999 ms left gives 0 and the text "0s
		// ".
		int seconds = (int) (diff / 1000);
		int days, hours, min;
		if(seconds >= 86400)
		{
			days = seconds / 86400;
			seconds = seconds % 86400;
			shortMsg += days + "d ";
		}
		if(seconds >= 3600)
		{
			hours = seconds / 3600;
			seconds = seconds % 3600;
			shortMsg += hours + "h ";
		}
		if(seconds >= 60)
		{
			min = seconds / 60;
			seconds = seconds % 60;
			shortMsg += min + "m ";
		}
		// Only a negative remainder fails this test, and then every earlier test has failed too,
		// so the result is an empty string.
		if(seconds >= 0)
		{
			shortMsg += seconds + "s ";
		}
		return shortMsg;
	}
	//Returns a formatted time string @param expire, Time in Millis @return message, String with the time left
	public static String getTimeLeft(long expire){
		String message = "";
		long now = System.currentTimeMillis();
		long diff = expire - now;
		// Uses the same breakdown as getTimeLeftShort with longer unit words. For example, 3660000
		// ms left reads "1 Hour(s) 1 Minute(s) 0 Second(s) ", and a time already past gives an
		// empty string.
		int seconds = (int) (diff / 1000);
		int days, hours, min;
		if(seconds >= 86400)
		{
			days = seconds / 86400;
			seconds = seconds % 86400;
			message += days + " Day(s) ";
		}
		if(seconds >= 3600)
		{
			hours = seconds / 3600;
			seconds = seconds % 3600;
			message += hours + " Hour(s) ";
		}
		if(seconds >= 60)
		{
			min = seconds / 60;
			seconds = seconds % 60;
			message += min + " Minute(s) ";
		}
		if(seconds >= 0)
		{
			message += seconds + " Second(s) ";
		}
		return message;
	}
}
