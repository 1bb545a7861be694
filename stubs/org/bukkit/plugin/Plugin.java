// Stand-in for the Bukkit API, which no registry here serves: only what this plug-in calls.
package org.bukkit.plugin;

import org.bukkit.command.CommandExecutor;

public interface Plugin extends CommandExecutor {
}
