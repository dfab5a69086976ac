/*
 * Rewrites chat messages that contain any listed term. The message is lowercased and split on
 * spaces, and each word is tested for whether it contains a term. The original-case word at the
 * same index is then replaced with a random substitute. On the first match in a message, the
 * player gets a four-line warning and the untouched message is posted to a Discord webhook on the
 * common fork-join pool, so the HTTP call runs off the event thread. The rewritten text is stored
 * back into the event.
 */
package com.valtavan;

import com.johnymuffin.beta.discordchatbridge.DiscordWebhook;

import java.awt.Color;
import java.io.IOException;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ForkJoinPool;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;

/**
 * Chat listener that rewrites any message containing a listed term, putting a random substitute
 * word in place of each flagged token.
 */
public class chatFilterListener implements Listener {

    /**
     * Webhook URL taken from the JVM system property of the same name, with the built-in default
     * used when the property is unset.
     */
    private String naughtyword = System.getProperty("naughtyword", "https://canary.discord.com/api/webhooks/WEBHOOK_ID/WEBHOOK_TOKEN");


    @EventHandler
    public void onPlayerChat(PlayerChatEvent event) {
        // Guards the warning and webhook post so they happen once per message, however many terms
        // or words match.
        boolean sent = false;
        String message = event.getMessage();
        // Locale.ROOT keeps case folding independent of the server's default locale.
        String lowerMessage = message.toLowerCase(Locale.ROOT);
        final String[] flaggedTerms = new String[]{"|\\|1gg", "|\\|1g", "reggin", "faggot", "retard", "dickhead", "twat", "arsehole", "bastard",
                "incel", "nigger", "neeger", "niger", "nigor", "nigra", "nigre", "nigar", "niggur", "nigga", "niggah", "nigguh", "niggress", "nigette",
                "negro", "neger", "wordbantest"};
        // Both arrays come from the same space split, so index i names the same word in each: the
        // lowered copy is tested, the original spelling is replaced.
        String[] lowerWords = lowerMessage.split(" ");
        String[] words = message.split(" ");
        String[] substitutes = new String[]{"sexy", "love", "nice", "beautiful", "curvy", "lovely", "adorable", "wild", "intimate", "tempting",
                "playful", "kawaii", "passionate", "hot", "attractive", "handsome", "pretty", "good looking", "charming", "delightful",
                "pleasing", "appealing", "cute", "tasty", "irresistible"};
        // Each flagged word is swapped for a random substitute; the player is warned and staff notified only once per message.
        for (String s : flaggedTerms) {
            for (int i = 0; i < lowerWords.length; i++) {
                // contains rather than equals, so a term inside a longer word also matches, e.g.
                // "xwordbantestx" matches "wordbantest".
                if (lowerWords[i].contains(s)) {
                    final Random random = new Random();
                    DiscordWebhook webhook = new DiscordWebhook(naughtyword);
                    if (!sent) {
                        event.getPlayer().sendMessage(ChatColor.DARK_AQUA + "GoplexMC Notice.");
                        event.getPlayer().sendMessage(ChatColor.RED + "Sending Messages with flagged words will ruin your life.");
                        event.getPlayer().sendMessage(ChatColor.RED + "Your original message was logged and pushed to the staff team.");
                        event.getPlayer().sendMessage(ChatColor.GREEN + "Avoid saying words that you think are banned or not nice.");
                        // event.getMessage() still returns the unaltered text here, because
                        // setMessage only runs after the loop.
                        webhook.addEmbed(new DiscordWebhook.EmbedObject()
                                .setTitle("Message by " + event.getPlayer().getName() + " removed.")
                                .setDescription("Message: " + event.getMessage())
                                .setFooter("imagine being this guy. like bruhhh", null)
                                .setColor(Color.ORANGE));
                        // A failed post is only printed and does not affect the chat message.
                        ForkJoinPool.commonPool().execute(() -> {
                            try {
                                webhook.execute();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        });
                    }
                    sent = true;
                    // String.replace swaps every occurrence of that word's text, e.g. "hi
                    // wordbantest" becomes "hi cute" when the draw picks "cute".
                    message = message.replace(words[i], substitutes[random.nextInt(substitutes.length)]);
                }
            }
        }
        event.setMessage(message);
    }
}
