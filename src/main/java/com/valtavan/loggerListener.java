/*
 * Customises join, quit and kick messages and sends selected commands to Discord webhooks. Join
 * and quit messages are chosen by exact account name from a fixed set, with a generic greeting or
 * farewell for everyone else. Kicks work the same way with one special name. Each command is
 * tested by four independent prefix checks. Each check sends an embed with the player name and
 * full command line to its own webhook URL taken from a system property. Two of the groups are
 * logged only for players with staff permission, the wand permission or op. Every post is built on
 * the event thread and sent on the common fork-join pool, where an IOException is only printed.
 */
package com.valtavan;

import com.johnymuffin.beta.discordchatbridge.DiscordWebhook;
import com.johnymuffin.discordcore.DiscordCore;

import java.awt.Color;
import java.io.IOException;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.ForkJoinPool;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class loggerListener implements Listener {
    private static loggerListener plugin;
    private DiscordCore discordCore;
    /**
     * Each webhook URL comes from a system property named like its field, with the built-in
     * default used when the property is unset. Use is as follows: WorldEdit commands go to
     * WorldeditAuditLog, private messages to EssentialsAuditLog, staff reports to Ffs, and
     * moderation commands to SillyStaff.
     */
    private String WorldeditAuditLog = System.getProperty("WorldeditAuditLog", "https://canary.discord.com/api/webhooks/WEBHOOK_ID/WEBHOOK_TOKEN");
    private String EssentialsAuditLog = System.getProperty("EssentialsAuditLog", "https://canary.discord.com/api/webhooks/WEBHOOK_ID/WEBHOOK_TOKEN");
    private String SillyStaff = System.getProperty("SillyStaff", "https://canary.discord.com/api/webhooks/WEBHOOK_ID/WEBHOOK_TOKEN");
    private String Ffs = System.getProperty("Ffs", "https://canary.discord.com/api/webhooks/WEBHOOK_ID/WEBHOOK_TOKEN");
    DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");


    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        // equals is exact and case-sensitive on the account name, so a differently cased name
        // falls through to the generic greeting.
        if (event.getPlayer().getName().equals("Player_Alpha")) {
            event.setJoinMessage(ChatColor.RED + "Uh O! Hide, its " + ChatColor.BLUE + "Player_Alpha" + ChatColor.RED + "!");
        } else if (event.getPlayer().getName().equals("Player_Bravo")) {
            event.setJoinMessage(ChatColor.LIGHT_PURPLE + "Oh no... " + ChatColor.BLUE + "Player_Bravo" + ChatColor.LIGHT_PURPLE + " the mole is here.");
        } else if (event.getPlayer().getName().equals("Player_Charlie")) {
            event.setJoinMessage(ChatColor.GREEN + "Epic developer " + ChatColor.BLUE + "Player_Charlie" + ChatColor.GREEN + " is here!");
        } else if (event.getPlayer().getName().equals("Player_Delta")) {
            event.setJoinMessage(ChatColor.BLUE + "Turn up the temperature, " + ChatColor.RED + "Player_Delta" + ChatColor.BLUE + " has arrived!");
        } else if (event.getPlayer().getName().equals("Player_Echo")) {
            event.setJoinMessage(ChatColor.GREEN + "Hide the Java, " + ChatColor.RED + "Player_Echo" + ChatColor.GREEN + " is here!");
        } else if (event.getPlayer().getName().equals("Player_Foxtrot")) {
            event.setJoinMessage(ChatColor.GREEN + "Run. " + ChatColor.RED + "Player_Foxtrot" + ChatColor.GREEN + " is running after you!");
        } else {
            // The fallback shows the display name rather than the account name, so any nickname or
            // colour set on the player appears here.
            event.setJoinMessage(ChatColor.BLUE + "Greetings, " + ChatColor.GOLD + event.getPlayer().getDisplayName() + ChatColor.BLUE + "!");
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        if (event.getPlayer().getName().equals("Player_Alpha")) {
            event.setQuitMessage(ChatColor.RED + "You can come out now. " + ChatColor.BLUE + "Player_Alpha" + ChatColor.RED + " has left the game.");
        } else if (event.getPlayer().getName().equals("Player_Bravo")) {
            event.setQuitMessage(ChatColor.LIGHT_PURPLE + "That mole " + ChatColor.BLUE + "Player_Bravo" + ChatColor.LIGHT_PURPLE + " has ran outside.");
        } else if (event.getPlayer().getName().equals("Player_Charlie")) {
            event.setQuitMessage(ChatColor.GREEN + "Sadge, " + ChatColor.BLUE + "Player_Charlie" + ChatColor.GREEN + " has left.");
        } else if (event.getPlayer().getName().equals("Player_Delta")) {
            event.setQuitMessage(ChatColor.GREEN + "See you later, " + ChatColor.BLUE + "Player_Delta" + ChatColor.GREEN + ".");
        } else if (event.getPlayer().getName().equals("Player_Echo")) {
            event.setQuitMessage(ChatColor.GREEN + "Bring out the java, " + ChatColor.BLUE + "Player_Echo" + ChatColor.GREEN + " has left.");
        } else if (event.getPlayer().getName().equals("Player_Foxtrot")) {
            event.setQuitMessage(ChatColor.GREEN + "We're safe. " + ChatColor.BLUE + "Player_Foxtrot" + ChatColor.GREEN + " has left.");
        } else {
            // Generic farewell, also using the display name, for any player not matched above.
            event.setQuitMessage(ChatColor.BLUE + "Farewell, " + event.getPlayer().getDisplayName() + ChatColor.BLUE + "");
        }
    }

    @EventHandler
    public void onPlayerKick(PlayerKickEvent event) {

        // Only one account gets a custom kick text. The fallback uses the account name, not the
        // display name as join and quit do.
        if (event.getPlayer().getName().equals("Player_Bravo")) {
            event.setLeaveMessage(ChatColor.LIGHT_PURPLE + "BEGONE MOLE " + ChatColor.BLUE + "Player_Bravo" + ChatColor.LIGHT_PURPLE + "!!!");
        } else {
            event.setLeaveMessage(ChatColor.GREEN + "Oops, " + ChatColor.BLUE + event.getPlayer().getName() + ChatColor.GREEN + " has been kicked from the game!");
        }


    }

    @EventHandler
    public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event) {
        // A leading "//" is taken as a WorldEdit command; lowercasing has no effect on this check.
        if (event.getMessage().toLowerCase().startsWith("//")) {
            // Only players passing at least one of these three checks are logged; other players'
            // "//" commands are not posted.
            if (event.getPlayer().hasPermission("goplexmc.staff") || event.getPlayer().isOp() || event.getPlayer().hasPermission("worldedit.wand")) {
                DiscordWebhook webhook = new DiscordWebhook(WorldeditAuditLog);
                webhook.addEmbed(new DiscordWebhook.EmbedObject()
                        .setTitle("GoplexMC WorldEdit Logger")
                        .setDescription(event.getPlayer().getName() + " Executed: " + event.getMessage())
                        .setFooter("Built using Charlie's World Edit Audit Logger", null)
                        .setColor(Color.RED));
                // The embed is built synchronously and only the network send runs on the common
                // pool.
                ForkJoinPool.commonPool().execute(() -> {
                    try {
                        webhook.execute();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                });
            }
        }
        // Most prefixes end in a space, so "/m hi" matches but "/me waves" does not. "/socialspy"
        // has no trailing space, so anything starting with it matches. This group has no
        // permission check and is logged for every player.
        if (event.getMessage().toLowerCase().startsWith("/msg ") ||
                event.getMessage().toLowerCase().startsWith("/t ") ||
                event.getMessage().toLowerCase().startsWith("/r ") ||
                event.getMessage().toLowerCase().startsWith("/reply ") ||
                event.getMessage().toLowerCase().startsWith("/mail ") ||
                event.getMessage().toLowerCase().startsWith("/tell ") ||
                event.getMessage().toLowerCase().startsWith("/etell ") ||
                event.getMessage().toLowerCase().startsWith("/pm ") ||
                event.getMessage().toLowerCase().startsWith("/epm ") ||
                event.getMessage().toLowerCase().startsWith("/m ") ||
                event.getMessage().toLowerCase().startsWith("/emsg ") ||
                event.getMessage().toLowerCase().startsWith("/whisper ") ||
                event.getMessage().toLowerCase().startsWith("/ewhisper ") ||
                event.getMessage().toLowerCase().startsWith("/w ") ||
                event.getMessage().toLowerCase().startsWith("/er ") ||
                event.getMessage().toLowerCase().startsWith("/ereply ") ||
                event.getMessage().toLowerCase().startsWith("/socialspy")) {
            // The full command line, including the private message text, goes into the embed
            // description.
            DiscordWebhook webhook = new DiscordWebhook(EssentialsAuditLog);
            webhook.addEmbed(new DiscordWebhook.EmbedObject()
                    .setTitle("GoplexMC Essentials SocialSpy")
                    .setDescription(event.getPlayer().getName() + " Executed: " + event.getMessage())
                    .setFooter("i smell your messages and i snitch", null)
                    .setColor(Color.RED));
            ForkJoinPool.commonPool().execute(() -> {
                try {
                    webhook.execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            });
        }
        // Sent for any player. The trailing space means a bare "/reportstaff" with no text is not
        // posted.
        if (event.getMessage().toLowerCase().startsWith("/reportstaff ")
        ) {
            // Reports go to the webhook in the Ffs field.
            DiscordWebhook webhook = new DiscordWebhook(Ffs);
            webhook.addEmbed(new DiscordWebhook.EmbedObject()
                    .setTitle("Staff Abuse Report")
                    .setDescription("Created by Player: " + event.getPlayer().getName() + " | Report Processed: " + event.getMessage() + " | If this is a false report, add a warning to their account. ")
                    .setFooter("GMCPL 16.7.10", null)
                    .setColor(Color.RED));
            ForkJoinPool.commonPool().execute(() -> {
                try {
                    webhook.execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            });
        }

        // "/stop" and "/pt" have no trailing space, so longer commands match too, e.g. "/ptime
        // 1000" matches "/pt". The others need a space, so "/i" alone does not match "/i ".
        if (event.getMessage().toLowerCase().startsWith("/i ") ||
                event.getMessage().toLowerCase().startsWith("/give ") ||
                event.getMessage().toLowerCase().startsWith("/eban ") ||
                event.getMessage().toLowerCase().startsWith("/ehistory ") ||
                event.getMessage().toLowerCase().startsWith("/ealternative ") ||
                event.getMessage().toLowerCase().startsWith("/kick ") ||
                event.getMessage().toLowerCase().startsWith("/ekick ") ||
                event.getMessage().toLowerCase().startsWith("/ban ") ||
                event.getMessage().toLowerCase().startsWith("/banip ") ||
                event.getMessage().toLowerCase().startsWith("/ebanip ") ||
                event.getMessage().toLowerCase().startsWith("/ebansubnet ") ||
                event.getMessage().toLowerCase().startsWith("/ebancountry ") ||
                event.getMessage().toLowerCase().startsWith("/stop") ||
                event.getMessage().toLowerCase().startsWith("/pt") ||
                event.getMessage().toLowerCase().startsWith("/eunban ")) {
            // Same permission test as the WorldEdit branch. Matching commands from players without
            // it are not posted.
            if (event.getPlayer().hasPermission("goplexmc.staff") || event.getPlayer().isOp() || event.getPlayer().hasPermission("worldedit.wand")) {
                DiscordWebhook webhook = new DiscordWebhook(SillyStaff);
                webhook.addEmbed(new DiscordWebhook.EmbedObject()
                        .setTitle("GoplexMC Staff Audit Log")
                        .setDescription(event.getPlayer().getName() + " Executed: " + event.getMessage())
                        .setFooter("Silly Staff are not safe from command logging!", null)
                        .setColor(Color.RED));
                // Same fire-and-forget send: the handler returns before the HTTP request
                // completes.
                ForkJoinPool.commonPool().execute(() -> {
                    try {
                        webhook.execute();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                });
            }
        }
    }
}
