/*
 * Executes screload for in-game players holding staffchat.reload. It rereads the config from disk
 * through Main, then confirms with the Reloaded message, whose $prefix comes from the freshly
 * loaded Prefix.
 */
package com.milevio;

import java.util.HashSet;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Commands implements CommandExecutor {

	private HashSet<String> refused = new HashSet<String>();

	private final Main plugin;

	public Commands(Main instance) {
		this.plugin = instance;
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

		if (!(sender instanceof Player)) {
			sender.sendMessage("Hey! This command is only for ingame players");
			return true;
		}

		Player p = (Player) sender;
		
		if (!(p.hasPermission("staffchat.reload"))) {
			refused.add(p.getName());
			p.sendMessage(cc(plugin.getConfig().getString("No_Permission").replace("$prefix", plugin.getConfig().getString("Prefix"))));
			return true;
		}
		if (command.getName().equalsIgnoreCase("screload")) {
			// Every class here looks its messages up through plugin.getConfig() at send time, so
			// the reload changes all chats without a restart.
			plugin.reloadConfig();
			p.sendMessage(cc(plugin.getConfig().getString("Reloaded").replace("$prefix", plugin.getConfig().getString("Prefix"))));
			return true;
		}

		return false;
	}

	public String cc(String message) {
		return ChatColor.translateAlternateColorCodes('&', message);
	}

}
