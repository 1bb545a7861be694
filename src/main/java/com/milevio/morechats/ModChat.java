/*
 * Runs the moderator channel, mirroring Main's staff chat with its own staffchat.mc permissions
 * and Mod_ config keys. Main registers one instance as both the modchat executor and a chat
 * listener, so the modchat list toggled by onCommand is the one onChat consults. When onChat finds
 * the speaker listed, it sends the formatted message to each moderator receiver and cancels the
 * public event.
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

public class ModChat implements CommandExecutor, Listener {

	/**
	 * Holds the names of players whose chat is diverted to the moderator channel. A name stays
	 * listed until the player toggles again, and the copy-on-write list lets async chat reads
	 * overlap command writes.
	 */
	private CopyOnWriteArrayList<String> modchat = new CopyOnWriteArrayList<String>();

	private final Main plugin;

	public ModChat(Main instance) {
		this.plugin = instance;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		// Only the modchat and mc labels are handled; anything else returns true without output.
		if (label.equalsIgnoreCase("modchat") || label.equalsIgnoreCase("mc")) {

			if (!(sender.hasPermission("staffchat.mc.send")) && !(sender.hasPermission("staffchat.*"))) {
				// Refusals use Main_No_Permission with $mainprefix rather than the general
				// No_Permission key.
				sender.sendMessage(cc(plugin.getConfig().getString("Main_No_Permission").replace("$mainprefix", plugin.getConfig().getString("Main_Prefix"))));
				return true;
			}

			// An empty /mc with toggle permission adds or removes the player's name, replying with
			// Mod_Toggle_On or Mod_Toggle_Off. Without that permission an empty /mc ends silently
			// at the argument check.
			if (args.length == 0 && (sender.hasPermission("staffchat.mc.toggle") || sender.hasPermission("staffchat.*"))) {

				if (!(sender instanceof Player)) {
					sender.sendMessage("Hey! This command is only for ingame players");
					return true;
				}

				Player p = (Player) sender;

				if (!(modchat.contains(p.getName()))) {
					modchat.add(p.getName());
					p.sendMessage(cc(plugin.getConfig().getString("Mod_Toggle_On").replace("$modprefix", plugin.getConfig().getString("Mod_Prefix"))));
					return true;
				} else if (modchat.contains(p.getName())) {
					modchat.remove(p.getName());
					p.sendMessage(cc(plugin.getConfig().getString("Mod_Toggle_Off").replace("$modprefix", plugin.getConfig().getString("Mod_Prefix"))));
					return true;
				}
			}

			if (!(sender instanceof Player)) {
				sender.sendMessage("Hey! This command is only for ingame players");
				return true;
			}

			if (args.length > 0) {

				Player p = (Player) sender;

				// Joins arguments with a trailing space, so "/mc watch spawn" gives "watch spawn "
				// for $modmessage.
				StringBuilder s = new StringBuilder();
				for (int i = 0; i < args.length; i++) {
					s.append(args[i]).append(" ");
				}

				for (Player pl : Bukkit.getOnlinePlayers()) {

					if (pl.hasPermission("staffchat.mc.receive") || pl.hasPermission("staffchat.*")) {

						// Receivers need staffchat.mc.receive or staffchat.*, and the sender is no
						// exception.
						pl.sendMessage(cc(plugin.getConfig().getString("Mod_ChatFormat").replace("$modprefix", plugin.getConfig().getString("Mod_Prefix")).replace("$player", p.getName()).replace("$displayname", p.getDisplayName()).replace("$modmessage", s)));

					}
				}
			}
		}

		return true;
	}

	/**
	 * Sends chat from toggled players to holders of staffchat.mc.receive or staffchat.* and
	 * cancels the public message.
	 */
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {

		Player p = e.getPlayer();

		if (modchat.contains(p.getName())) {

			for (Player pl : Bukkit.getOnlinePlayers()) {
				if (pl.hasPermission("staffchat.mc.receive") || pl.hasPermission("staffchat.*")) {
					pl.sendMessage(cc(plugin.getConfig().getString("Mod_ChatFormat").replace("$modprefix", plugin.getConfig().getString("Mod_Prefix")).replace("$player", p.getName()).replace("$displayname", p.getDisplayName()).replace("$modmessage", e.getMessage())));
				}
			}

			e.setCancelled(true);

		}
	}

	public String cc(String message) {
		return ChatColor.translateAlternateColorCodes('&', message);
	}

}
