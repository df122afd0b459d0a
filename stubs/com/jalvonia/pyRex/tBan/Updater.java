// Stand-in for the outside update checker: asks the file API at the system property updater.host
// for the project's files and compares the latest one's version with the plug-in's. Downloads nothing.
package com.jalvonia.pyRex.tBan;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.bukkit.plugin.java.JavaPlugin;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

public class Updater {
	public enum UpdateType { NO_DOWNLOAD }
	public enum UpdateResult { NO_UPDATE, UPDATE_AVAILABLE, FAIL }

	private UpdateResult result = UpdateResult.FAIL;
	private String latestName;

	/**
	 * Checks synchronously inside the constructor, unlike the updater it imitates, which checks on
	 * a separate thread and makes getResult wait for it.
	 */
	public Updater(JavaPlugin plugin, int id, File file, UpdateType type, boolean announce){
		String host = System.getProperty("updater.host", "https://api.curseforge.com");
		try(Reader reader = new InputStreamReader(URI.create(host + "/servermods/files?projectIds=" + id).toURL().openStream(), StandardCharsets.UTF_8)){
			JsonArray files = JsonParser.parseReader(reader).getAsJsonArray();
			if(files.isEmpty()){
				plugin.getLogger().warning("The update check found no files for project " + id);
				return;
			}
			latestName = files.get(files.size() - 1).getAsJsonObject().get("name").getAsString();
			String[] words = latestName.split(" ");
			String latest = words[words.length - 1].replaceFirst("^v", "");
			result = latest.equals(plugin.getDescription().getVersion()) ? UpdateResult.NO_UPDATE : UpdateResult.UPDATE_AVAILABLE;
		}catch (Exception e){
			plugin.getLogger().warning("The update check failed: " + e);
		}
	}
	public UpdateResult getResult(){
		return result;
	}
	public String getLatestName(){
		return latestName;
	}
}
