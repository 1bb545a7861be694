/*
 * Runs the admin channel, mirroring Main's staff chat with its own staffchat.ac permissions and
 * Admin_ config keys. Main registers one instance as both the adminchat executor and a chat
 * listener, so the list filled by the toggle in onCommand is the one onChat reads. A player
 * toggled into several channels at once has each listener send the message to its own receivers
 * and cancel the event.
 */
package com.milevio.morechats;

import com.milevio.Main;

import java.util.concurrent.CopyOnWriteArrayList;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class AdminChat implements CommandExecutor, Listener {
	
	/**
	 * Holds the names of players whose normal chat goes to the admin channel. Entries leave only
	 * through a second toggle, not on logout, and the copy-on-write list lets the async chat
	 * handler read it while commands change it.
	 */
	private CopyOnWriteArrayList<String> adminchat = new CopyOnWriteArrayList<String>();
	
	private final Main plugin;

	public AdminChat(Main instance) {
		this.plugin = instance;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		// Only the adminchat and ac labels act; any other label returns true silently.
		if (label.equalsIgnoreCase("adminchat") || label.equalsIgnoreCase("ac")) {
			
			if (!(sender.hasPermission("staffchat.ac.send")) && !(sender.hasPermission("staffchat.*"))) {
				// Refusals here use Main_No_Permission with $mainprefix, not the No_Permission and
				// $prefix keys that Main uses.
				sender.sendMessage(cc(plugin.getConfig().getString("Main_No_Permission").replace("$mainprefix", plugin.getConfig().getString("Main_Prefix"))));
				return true;
			}
			
			// An empty /ac from a player with toggle permission adds or removes their name.
			// Without that permission an empty /ac reaches the broadcast check and sends nothing.
			if (args.length == 0 && (sender.hasPermission("staffchat.ac.toggle") || sender.hasPermission("staffchat.*"))) {
				
				if (!(sender instanceof Player)) {
					sender.sendMessage("Hey! This command is only for ingame players");
					return true;
				}
				
				Player p = (Player) sender;
				
				if (!(adminchat.contains(p.getName()))) {
					adminchat.add(p.getName());
					p.sendMessage(cc(plugin.getConfig().getString("Admin_Toggle_On").replace("$adminprefix", plugin.getConfig().getString("Admin_Prefix"))));
					return true;
				} else if (adminchat.contains(p.getName())) {
					adminchat.remove(p.getName());
					p.sendMessage(cc(plugin.getConfig().getString("Admin_Toggle_Off").replace("$adminprefix", plugin.getConfig().getString("Admin_Prefix"))));
					return true;
				}
				
			}
			
			if (!(sender instanceof Player)) {
				sender.sendMessage("Hey! This command is only for ingame players");
				return true;
			}
			
			if (args.length > 0) {

				Player p = (Player) sender;

				// Arguments are joined with a trailing space, so "/ac ban him" becomes "ban him "
				// in $adminmessage.
				StringBuilder s = new StringBuilder();
				for (int i = 0; i < args.length; i++) {
					s.append(args[i]).append(" ");
				}

				for (Player pl : Bukkit.getOnlinePlayers()) {

					if (pl.hasPermission("staffchat.ac.receive") || pl.hasPermission("staffchat.*")) {

						// The sender receives a copy only when they hold staffchat.ac.receive or
						// staffchat.*.
						pl.sendMessage(cc(plugin.getConfig().getString("Admin_ChatFormat").replace("$adminprefix", plugin.getConfig().getString("Admin_Prefix")).replace("$player", p.getName()).replace("$displayname", p.getDisplayName()).replace("$adminmessage", s)));

					}
				}
			}
			
		}
		
		return true;
	}
	
	/**
	 * Sends chat from toggled players to holders of staffchat.ac.receive or staffchat.* and
	 * cancels the public message.
	 */
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {

		Player p = e.getPlayer();

		if (adminchat.contains(p.getName())) {

			for (Player pl : Bukkit.getOnlinePlayers()) {
				if (pl.hasPermission("staffchat.ac.receive") || pl.hasPermission("staffchat.*")) {
					pl.sendMessage(cc(plugin.getConfig().getString("Admin_ChatFormat").replace("$adminprefix", plugin.getConfig().getString("Admin_Prefix")).replace("$player", p.getName()).replace("$displayname", p.getDisplayName()).replace("$adminmessage", e.getMessage())));
				}
			}

			e.setCancelled(true);

		}
	}
	
	public String cc(String message) {
		return ChatColor.translateAlternateColorCodes('&', message);
	}
	
}
