/*
 * Handles the schelp command by sending an in-game player holding staffchat.about a fixed,
 * colour-coded list of the plugin's commands. Console senders get a plain refusal, and players
 * without the permission get the No_Permission config message with $prefix filled from Prefix.
 * Main passes itself in, so these config reads see whatever screload last loaded.
 */
package com.milevio;

import java.util.HashSet;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class About implements CommandExecutor {

	private HashSet<String> refused = new HashSet<String>();

	private final Main plugin;

	public About(Main instance) {
		this.plugin = instance;
	}
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

		if (!(sender instanceof Player)) {
			sender.sendMessage("Hey! This command is only for ingame players");
			return true;
		}

		Player p = (Player) sender;
		if (!(p.hasPermission("staffchat.about"))) {
			refused.add(p.getName());
			p.sendMessage(cc(plugin.getConfig().getString("No_Permission").replace("$prefix", plugin.getConfig().getString("Prefix"))));
			return true;
		}
		
		// Reached only after the permission test. Any other command bound here makes a permitted
		// player get false back, which makes Bukkit print that command's usage.
		if (command.getName().equalsIgnoreCase("schelp")) {
		p.sendMessage(cc("&b===============>[&6StaffChat&b]<==============="));
		p.sendMessage(cc("&a/staffchat &2-> &6Enable/Disable the Staff Chat"));
		p.sendMessage(cc("&a/modchat [message] &2-> &6Send a message to the Mod Chat"));
		p.sendMessage(cc("&a/adminchat [message] &2-> &6Send a message to the Admin Chat"));
		p.sendMessage(cc("&a/helperchat [message] &2-> &6Send a message to the Helper Chat"));
		p.sendMessage(cc("&a/screload &2-> &6Reload the plugin and the config"));
		p.sendMessage(cc("&a/scversion &2-> &6Check your plugin version and author"));
		p.sendMessage(cc("&a/schelp &2-> &6View this help"));
		return true;
		}
		
		return false;
		
	}
	
	/**
	 * Turns &-codes such as "&b" into Minecraft colour codes and leaves other text unchanged.
	 */
	public String cc(String message) {
		return ChatColor.translateAlternateColorCodes('&', message);
	}

}
