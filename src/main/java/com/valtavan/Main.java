package com.valtavan;

import org.bukkit.plugin.java.JavaPlugin;

/** The plugin's main class: registers the chat filter and the logger listeners. */
public class Main extends JavaPlugin {

    @Override
    public void onEnable() {
        // Each listener is created once here and lives as long as the plugin is enabled.
        getServer().getPluginManager().registerEvents(new chatFilterListener(), this);
        getServer().getPluginManager().registerEvents(new loggerListener(), this);
    }
}
