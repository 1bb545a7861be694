// Stand-in for the Bukkit API, which no registry here serves: only what this plug-in calls.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {

	/**
	 * Would mark the defaults to be copied into the file when it is saved. Nothing saves it here,
	 * and a missing key is read from the defaults anyway, so this changes nothing.
	 */
	public FileConfigurationOptions copyDefaults(boolean value) {
		return this;
	}

}
