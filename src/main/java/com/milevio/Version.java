/*
 * Handles scversion by showing in-game players holding staffchat.version a fixed banner with
 * version text and credits. Others get the same console or No_Permission refusal as the other
 * executors.
 */
package com.milevio;

import java.util.HashSet;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Version implements CommandExecutor {

	private HashSet<String> refused = new HashSet<String>();

	private final Main plugin;

	public Version(Main instance) {
		this.plugin = instance;
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

		if (!(sender instanceof Player)) {
			sender.sendMessage("Hey! This command is only for ingame players");
			return true;
		}

		Player p = (Player) sender;
		if (!(p.hasPermission("staffchat.version"))) {
			refused.add(p.getName());
			p.sendMessage(cc(plugin.getConfig().getString("No_Permission").replace("$prefix", plugin.getConfig().getString("Prefix"))));
			return true;
		}

		// Fails only when a permitted player reaches this executor under another command name, so
		// Bukkit then prints that command's usage.
		if (command.getName().equalsIgnoreCase("scversion")) {

			p.sendMessage(cc("&b=========>[&6StaffChat&b]<========="));
			p.sendMessage(cc("&aVersion 1.3.2 &cBETA"));
			p.sendMessage(cc("&aReport any type of &cbug &aplease."));
			p.sendMessage(cc("&a"));
			p.sendMessage(cc("&aCreated by &6ExampleDev"));
			return true;
		}

		return false;

	}

	/**
	 * Converts &-prefixed colour codes in the given text for display.
	 */
	public String cc(String message) {
		return ChatColor.translateAlternateColorCodes('&', message);
	}

}
