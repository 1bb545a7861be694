/*
 * Runs the helper channel, mirroring Main's staff chat with its own staffchat.hc permissions and
 * Helper_ config keys. Main registers one instance both as the helperchat executor and as a chat
 * listener. That makes the helperchat list toggled by onCommand the same list onChat checks when
 * deciding to redirect and cancel a message. Toggles in other channels are separate lists, so one
 * message can be redirected by several listeners.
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

public class HelperChat implements CommandExecutor, Listener {

	/**
	 * Holds the names of players currently chatting in the helper channel. Names are removed only
	 * by toggling again, and the copy-on-write list tolerates reads from the async chat thread
	 * during command updates.
	 */
	private CopyOnWriteArrayList<String> helperchat = new CopyOnWriteArrayList<String>();

	private final Main plugin;

	public HelperChat(Main instance) {
		this.plugin = instance;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		// Acts only for the helperchat and hc labels; other labels fall through to return true.
		if (label.equalsIgnoreCase("helperchat") || label.equalsIgnoreCase("hc")) {

			if (!(sender.hasPermission("staffchat.hc.send")) && !(sender.hasPermission("staffchat.*"))) {
				// The refusal message comes from Main_No_Permission with $mainprefix replaced by
				// Main_Prefix.
				sender.sendMessage(cc(plugin.getConfig().getString("Main_No_Permission").replace("$mainprefix", plugin.getConfig().getString("Main_Prefix"))));
				return true;
			}

			// No arguments plus toggle permission flips membership, sending Helper_Toggle_On or
			// Helper_Toggle_Off. An empty /hc without toggle permission reaches the argument check
			// below and sends nothing.
			if (args.length == 0 && (sender.hasPermission("staffchat.hc.toggle") || sender.hasPermission("staffchat.*"))) {

				if (!(sender instanceof Player)) {
					sender.sendMessage("Hey! This command is only for ingame players");
					return true;
				}

				Player p = (Player) sender;

				if (!(helperchat.contains(p.getName()))) {
					helperchat.add(p.getName());
					p.sendMessage(cc(plugin.getConfig().getString("Helper_Toggle_On").replace("$helperprefix", plugin.getConfig().getString("Helper_Prefix"))));
					return true;
				} else if (helperchat.contains(p.getName())) {
					helperchat.remove(p.getName());
					p.sendMessage(cc(plugin.getConfig().getString("Helper_Toggle_Off").replace("$helperprefix", plugin.getConfig().getString("Helper_Prefix"))));
					return true;
				}
			}

			if (!(sender instanceof Player)) {
				sender.sendMessage("Hey! This command is only for ingame players");
				return true;
			}

			if (args.length > 0) {

				Player p = (Player) sender;

				// Each argument is followed by a space, so "/hc need help" yields "need help " for
				// $helpermessage.
				StringBuilder s = new StringBuilder();
				for (int i = 0; i < args.length; i++) {
					s.append(args[i]).append(" ");
				}

				for (Player pl : Bukkit.getOnlinePlayers()) {

					if (pl.hasPermission("staffchat.hc.receive") || pl.hasPermission("staffchat.*")) {

						// Only holders of staffchat.hc.receive or staffchat.* see the line,
						// including the sender.
						pl.sendMessage(cc(plugin.getConfig().getString("Helper_ChatFormat").replace("$helperprefix", plugin.getConfig().getString("Helper_Prefix")).replace("$player", p.getName()).replace("$displayname", p.getDisplayName()).replace("$helpermessage", s)));

					}
				}
			}
		}

		return true;
	}

	/**
	 * Sends chat from toggled players to holders of staffchat.hc.receive or staffchat.* and
	 * cancels the public message.
	 */
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {

		Player p = e.getPlayer();

		if (helperchat.contains(p.getName())) {

			for (Player pl : Bukkit.getOnlinePlayers()) {
				if (pl.hasPermission("staffchat.hc.receive") || pl.hasPermission("staffchat.*")) {
					pl.sendMessage(cc(plugin.getConfig().getString("Helper_ChatFormat").replace("$helperprefix", plugin.getConfig().getString("Helper_Prefix")).replace("$player", p.getName()).replace("$displayname", p.getDisplayName()).replace("$helpermessage", e.getMessage())));
				}
			}

			e.setCancelled(true);

		}
	}

	public String cc(String message) {
		return ChatColor.translateAlternateColorCodes('&', message);
	}

}
