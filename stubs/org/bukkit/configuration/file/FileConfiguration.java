// Stand-in for the Bukkit API (the Minecraft server is a host program, not rebuilt here): only what tBan and the console main call.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

//Top-level keys of a YAML file over defaults
public class FileConfiguration {
	private final Map<String, Object> defaults = new LinkedHashMap<String, Object>();
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();
	private boolean copyDefaults;

	public FileConfiguration(InputStream defaultsIn, File file){
		if(defaultsIn != null){
			putAll(defaults, new Yaml().load(defaultsIn));
		}
		if(file.exists()){
			try(Reader reader = new FileReader(file)){
				putAll(values, new Yaml().load(reader));
			}catch (IOException e){
				throw new IllegalStateException("Cannot read " + file, e);
			}
		}
	}
	private static void putAll(Map<String, Object> into, Map<String, Object> yml){
		if(yml != null){
			into.putAll(yml);
		}
	}
	public FileConfiguration options(){
		return this;
	}
	//Whether saving writes the defaults beside the values
	public FileConfiguration copyDefaults(boolean value){
		copyDefaults = value;
		return this;
	}
	public String getString(String path){
		// Only a top-level key is looked up; Bukkit also resolves dotted paths into nested
		// sections.
		Object value = values.containsKey(path) ? values.get(path) : defaults.get(path);
		return value == null ? null : value.toString();
	}
	public void save(File file) throws IOException{
		Map<String, Object> out = new LinkedHashMap<String, Object>(copyDefaults ? defaults : Map.of());
		out.putAll(values);
		file.getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try(Writer writer = new FileWriter(file)){
			new Yaml(options).dump(out, writer);
		}
	}
}
