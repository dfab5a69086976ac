package org.bukkit;

import org.bukkit.plugin.PluginManager;

/** Stand-in for Bukkit's Server: it only hands out its PluginManager. */
public class Server {
    /**
     * Bukkit's Server is an interface; this is a class.
     */
    private final PluginManager pluginManager = new PluginManager();

    public PluginManager getPluginManager() {
        return pluginManager;
    }
}
