package org.bukkit.event;

/** Stand-in for Bukkit's Event: what the PluginManager hands to listeners. */
public abstract class Event {
}
