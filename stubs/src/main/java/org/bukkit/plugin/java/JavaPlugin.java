package org.bukkit.plugin.java;

import org.bukkit.Server;

/** Stand-in for Bukkit's JavaPlugin: the plugin's main class, enabled by the server. */
public abstract class JavaPlugin {
    /**
     * Each plugin gets its own Server here, unlike Bukkit's single one.
     */
    private final Server server = new Server();

    public void onEnable() {
    }

    public final Server getServer() {
        return server;
    }
}
