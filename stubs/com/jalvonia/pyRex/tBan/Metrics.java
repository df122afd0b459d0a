// Stand-in for the outside statistics class: its service is gone, so it sends nothing.
package com.jalvonia.pyRex.tBan;

import java.io.IOException;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {
	public Metrics(JavaPlugin plugin) throws IOException{
	}
	//Nothing is started @return false
	public boolean start(){
		return false;
	}
}
