// Stand-in for the Bukkit API, which no registry here serves: only what this plug-in calls.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {

	private boolean copyDefaults;

	/**
	 * Marks the defaults to be copied into the file when it is saved. Nothing saves it here.
	 */
	public FileConfigurationOptions copyDefaults(boolean value) {
		this.copyDefaults = value;
		return this;
	}

}
