package org.bukkit;

/** Stand-in for Bukkit's ChatColor: the colours the plugin uses, each printing as § and its code. */
public enum ChatColor {
    /**
     * Only six of Bukkit's colours are defined here.
     */
    DARK_AQUA('3'), GOLD('6'), BLUE('9'), GREEN('a'), RED('c'), LIGHT_PURPLE('d');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
