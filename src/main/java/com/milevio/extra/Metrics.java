// Stand-in for a plug-in statistics client, whose service cannot be reached here: it sends nothing.
package com.milevio.extra;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {

	public Metrics(JavaPlugin plugin) {
	}

}
