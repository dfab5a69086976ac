package com.johnymuffin.discordcore;

/** Empty stand-in for the DiscordCore plugin's main class, of which loggerListener only declares a field. */
public class DiscordCore {
}
