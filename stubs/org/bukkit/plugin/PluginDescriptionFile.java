// Stand-in for the Bukkit API (the Minecraft server is a host program, not rebuilt here): only what tBan and the console main call.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

//The plug-in's plugin.yml
public class PluginDescriptionFile {
	private final Map<String, Object> yml;

	public PluginDescriptionFile(InputStream in){
		yml = new Yaml().load(in);
	}
	public String getName(){
		return (String) yml.get("name");
	}
	public String getVersion(){
		// A missing version gives "null"; Bukkit rejects such a plugin.yml.
		return String.valueOf(yml.get("version"));
	}
	public String getMain(){
		return (String) yml.get("main");
	}
	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getCommands(){
		return (Map<String, Map<String, Object>>) yml.getOrDefault("commands", Map.of());
	}
}
