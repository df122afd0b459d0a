// Stand-in for the Bukkit API (the Minecraft server is a host program, not rebuilt here): only what tBan and the console main call.
package org.bukkit.command;

//A command that plugin.yml declares, run by its executor
public class PluginCommand extends Command {
	private final String usage;
	private CommandExecutor executor;

	public PluginCommand(String name, String usage){
		super(name);
		this.usage = usage;
	}
	public void setExecutor(CommandExecutor executor){
		this.executor = executor;
	}
	//Runs the command as the server does: false shows the usage, a throw an internal error @return what onCommand returned
	public boolean execute(CommandSender sender, String[] args){
		try{
			if(executor.onCommand(sender, this, getName(), args)){
				return true;
			}
			// Bukkit replaces <command> in the usage with the label; this stub sends it unchanged.
			sender.sendMessage(usage);
		}catch (RuntimeException e){
			e.printStackTrace();
			sender.sendMessage("An internal error occurred while attempting to perform this command");
		}
		return false;
	}
}
