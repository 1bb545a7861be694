/*
 * Serves as the plugin's entry point and runs the general staff chat. onEnable loads the config,
 * binds each command to its executor and registers this class and the three channel classes as
 * chat listeners. The staffchat or sc command either toggles the sender's name in the staff list
 * or broadcasts its arguments to receivers. onChat reads that same list to redirect a toggled
 * player's normal chat. The list is a CopyOnWriteArrayList so the asynchronous chat handler can
 * read it while commands change it.
 */
package com.milevio;

import com.milevio.extra.Metrics;
import com.milevio.morechats.AdminChat;
import com.milevio.morechats.HelperChat;
import com.milevio.morechats.ModChat;

import java.util.concurrent.CopyOnWriteArrayList;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

	private CopyOnWriteArrayList<String> staff = new CopyOnWriteArrayList<String>();

	@Override
	public void onEnable() {

		Bukkit.getConsoleSender().sendMessage(cc("&4(!) &bStaffChatReloaded &ahas been &eloaded&f. &bVersion 1.3.3 Beta&f"));
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		// saveDefaultConfig writes the bundled config.yml only when no file exists, and
		// reloadConfig then reads the file from disk.
		getConfig().options().copyDefaults(true);
		saveDefaultConfig();
		reloadConfig();

		getCommand("screload").setExecutor(new Commands(this));
		getCommand("schelp").setExecutor(new About(this));
		
		// Each executor keeps its own toggled players, so it is also the listener for their chat.
		ModChat modChat = new ModChat(this);
		getCommand("modchat").setExecutor(modChat);
		Bukkit.getServer().getPluginManager().registerEvents(modChat, this);
		AdminChat adminChat = new AdminChat(this);
		getCommand("adminchat").setExecutor(adminChat);
		Bukkit.getServer().getPluginManager().registerEvents(adminChat, this);
		HelperChat helperChat = new HelperChat(this);
		getCommand("helperchat").setExecutor(helperChat);
		Bukkit.getServer().getPluginManager().registerEvents(helperChat, this);
		
		getCommand("scversion").setExecutor(new Version(this));
		
		new Metrics(this);

	}

	@Override
	public void onDisable() {

		Bukkit.getConsoleSender().sendMessage(cc("&4(!) &bStaffChatReloaded &ahas been &edisabled&f"));

	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		// Matches the typed label rather than cmd.getName(), so only the staffchat and sc aliases
		// act; every other label ends at the final return true.
		if (label.equalsIgnoreCase("staffchat") || label.equalsIgnoreCase("sc")) {

			if (!(sender.hasPermission("staffchat.send")) && !(sender.hasPermission("staffchat.*"))) {
				sender.sendMessage(cc(getConfig().getString("No_Permission").replace("$prefix", getConfig().getString("Prefix"))));
				return true;
			}

			// With no arguments and toggle permission, a player flips membership. The first /sc
			// adds the name and sends Toggle_On, and the second removes it and sends Toggle_Off.
			// Without toggle permission an empty /sc passes the player check below and then does
			// nothing, because broadcasting needs arguments.
			if (args.length == 0 && (sender.hasPermission("staffchat.toggle") || sender.hasPermission("staffchat.*"))) {

				if (!(sender instanceof Player)) {
					sender.sendMessage("Hey! This command is only for ingame players");
					return true;
				}

				Player p = (Player) sender;

				if (!(staff.contains(p.getName()))) {
					staff.add(p.getName());
					p.sendMessage(cc(getConfig().getString("Toggle_On").replace("$prefix", getConfig().getString("Prefix"))));
					return true;
				} else if (staff.contains(p.getName())) {
					staff.remove(p.getName());
					p.sendMessage(cc(getConfig().getString("Toggle_Off").replace("$prefix", getConfig().getString("Prefix"))));
					return true;
				}

			}

			if (!(sender instanceof Player)) {
				sender.sendMessage("Hey! This command is only for ingame players");
				return true;
			}

			if (args.length > 0) {

				Player p = (Player) sender;

				// Each argument gets a trailing space, so "/sc hi all" fills $message with "hi all
				// ".
				StringBuilder s = new StringBuilder();
				for (int i = 0; i < args.length; i++) {
					s.append(args[i]).append(" ");
				}

				// The sender sees their own message only if they also hold a receive permission.
				for (Player pl : Bukkit.getOnlinePlayers()) {

					if (pl.hasPermission("staffchat.receive") || pl.hasPermission("staffchat.*")) {

						pl.sendMessage(cc(getConfig().getString("ChatFormat").replace("$prefix", getConfig().getString("Prefix")).replace("$player", p.getName()).replace("$displayname", p.getDisplayName()).replace("$message", s)));

					}
				}
			}
		}

		return true;
	}

	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {

		Player p = e.getPlayer();

		// Chat from toggled players goes only to holders of staffchat.receive or staffchat.*.
		// Cancelling the event keeps it out of public chat.
		if (staff.contains(p.getName())) {

			for (Player pl : Bukkit.getOnlinePlayers()) {
				if (pl.hasPermission("staffchat.receive") || pl.hasPermission("staffchat.*")) {
					pl.sendMessage(cc(getConfig().getString("ChatFormat").replace("$prefix", getConfig().getString("Prefix")).replace("$player", p.getName()).replace("$displayname", p.getDisplayName()).replace("$message", e.getMessage())));
				}
			}

			e.setCancelled(true);

		}
	}
	
	public String cc(String message) {
		return ChatColor.translateAlternateColorCodes('&', message);
	}

}
