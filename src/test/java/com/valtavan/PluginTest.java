/*
 * Tests the plugin end to end: it is loaded through plugin.yml, Bukkit events are fired through
 * the PluginManager it registered with, and the checks read both the rewritten event text and the
 * JSON posts a local HTTP server collects. Each test starts a new local server and points the five
 * webhook system properties at paths on it before loading the plugin, so loading must come after
 * those properties are set. fire waits up to five seconds for the common ForkJoinPool to go idle,
 * so that work the plugin hands to that pool can finish before the assertions read the posts or
 * the lines a player received.
 */
package com.valtavan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.DiscordStandIn;
import standin.StandInServer;

/** Loads the plugin as the stand-in server does and fires events through its PluginManager. */
class PluginTest {
    /**
     * Alternation of every word the test accepts in place of one flagged word; it is used inside
     * String.matches, which must match the whole message, so any other text around the words fails
     * the check.
     */
    private static final String SUBSTITUTE = "(sexy|love|nice|beautiful|curvy|lovely|adorable|wild|intimate|tempting|playful|kawaii"
            + "|passionate|hot|attractive|handsome|pretty|good looking|charming|delightful|pleasing|appealing|cute|tasty|irresistible)";
    /**
     * An ordinary player, neither operator nor holding any permission, so the gated command
     * webhooks must stay silent for it; its received list builds up over a single test.
     */
    private final Player steve = new Player("Steve", false);
    private DiscordStandIn discord;
    private PluginManager manager;

    @BeforeEach
    void load() throws Exception {
        discord = new DiscordStandIn(0);
        for (String webhook : new String[]{"naughtyword", "WorldeditAuditLog", "EssentialsAuditLog", "SillyStaff", "Ffs"}) {
            // Each webhook gets its own path on the one server, which is how assertPost tells
            // which webhook a post went to.
            System.setProperty(webhook, "http://127.0.0.1:" + discord.http.getAddress().getPort() + "/" + webhook);
        }
        manager = StandInServer.load().getServer().getPluginManager();
    }

    @AfterEach
    void stop() {
        // Frees the port; every test builds its own server in load.
        discord.http.stop(0);
    }

    private <E extends Event> E fire(E event) {
        manager.callEvent(event);
        // awaitQuiescence returns false on timeout instead of failing, so a post that is too slow
        // shows up later as a wrong post count.
        ForkJoinPool.commonPool().awaitQuiescence(5, TimeUnit.SECONDS);
        return event;
    }

    @Test
    void listedNamesGetTheirOwnLinesAndOthersTheGenericOnes() {
        Player alpha = new Player("Player_Alpha", false);
        assertEquals(ChatColor.RED + "Uh O! Hide, its " + ChatColor.BLUE + "Player_Alpha" + ChatColor.RED + "!",
                fire(new PlayerJoinEvent(alpha, "")).getJoinMessage());
        assertEquals(ChatColor.BLUE + "Greetings, " + ChatColor.GOLD + "Steve" + ChatColor.BLUE + "!",
                fire(new PlayerJoinEvent(steve, "")).getJoinMessage());
        assertEquals(ChatColor.RED + "You can come out now. " + ChatColor.BLUE + "Player_Alpha" + ChatColor.RED + " has left the game.",
                fire(new PlayerQuitEvent(alpha, "")).getQuitMessage());
        assertEquals(ChatColor.BLUE + "Farewell, Steve" + ChatColor.BLUE, fire(new PlayerQuitEvent(steve, "")).getQuitMessage());
        assertEquals(ChatColor.LIGHT_PURPLE + "BEGONE MOLE " + ChatColor.BLUE + "Player_Bravo" + ChatColor.LIGHT_PURPLE + "!!!",
                fire(new PlayerKickEvent(new Player("Player_Bravo", false), "")).getLeaveMessage());
        assertEquals(ChatColor.GREEN + "Oops, " + ChatColor.BLUE + "Steve" + ChatColor.GREEN + " has been kicked from the game!",
                fire(new PlayerKickEvent(steve, "")).getLeaveMessage());
    }

    @Test
    void flaggedWordsAreReplacedAndPostedOnce() {
        String message = fire(new PlayerChatEvent(steve, "you twat BASTARD")).getMessage();
        assertTrue(message.matches("you " + SUBSTITUTE + " " + SUBSTITUTE), message);
        // The count of lines sent to Steve is checked again after the clean message, which must
        // add none.
        assertEquals(4, steve.received.size());
        assertEquals(1, discord.posts.size());
        assertPost(discord.posts.get(0), "naughtyword", "Message by Steve removed.", "Message: you twat BASTARD");
        assertEquals("hello there", fire(new PlayerChatEvent(steve, "hello there")).getMessage());
        assertEquals(4, steve.received.size());
        assertEquals(1, discord.posts.size());
    }

    @Test
    void aFailedPostStillRewritesTheMessageAndWarns() {
        // With the server stopped, the webhook post cannot connect, yet the message must still be
        // rewritten and Steve must receive the same four lines as when the post succeeds.
        discord.http.stop(0);
        assertTrue(fire(new PlayerChatEvent(steve, "hello you twat")).getMessage().matches("hello you " + SUBSTITUTE));
        assertEquals(4, steve.received.size());
    }

    @Test
    void commandsArePostedToTheirOwnWebhooksForTheRightSenders() {
        Player admin = new Player("Admin", true);
        Player staff = new Player("Mod", false, "goplexmc.staff");
        assertCommandPost(admin, "//wand", "WorldeditAuditLog", "GoplexMC WorldEdit Logger", "Admin Executed: //wand");
        assertCommandPost(steve, "//wand");
        assertCommandPost(steve, "/msg Alex hi", "EssentialsAuditLog", "GoplexMC Essentials SocialSpy", "Steve Executed: /msg Alex hi");
        assertCommandPost(steve, "/msgtoggle");
        assertCommandPost(steve, "/reportstaff Steve flew", "Ffs", "Staff Abuse Report", "Created by Player: Steve | Report Processed: "
                + "/reportstaff Steve flew | If this is a false report, add a warning to their account. ");
        assertCommandPost(steve, "/reportstaff");
        assertCommandPost(staff, "/ban Steve", "SillyStaff", "GoplexMC Staff Audit Log", "Mod Executed: /ban Steve");
        assertCommandPost(steve, "/ban Steve");
        // This more specific context wins over "/" and its handler never answers, so a post to
        // this webhook hangs.
        discord.http.createContext("/EssentialsAuditLog", exchange -> { });
        // Calls callEvent directly, not fire, whose five-second wait would outlast the limit; the
        // event must return within two seconds even though the post never finishes.
        assertTimeoutPreemptively(Duration.ofSeconds(2), () -> manager.callEvent(new PlayerCommandPreprocessEvent(steve, "/msg Alex hi")));
    }

    /** Fires the command and checks that exactly the given post, {webhook, title, description}, or none arrived. */
    private void assertCommandPost(Player player, String command, String... post) {
        discord.posts.clear();
        fire(new PlayerCommandPreprocessEvent(player, command));
        // The varargs hold either nothing or one {webhook, title, description} triple, so three
        // strings expect one post and none expect zero.
        assertEquals(post.length / 3, discord.posts.size(), command);
        if (post.length > 0) {
            assertPost(discord.posts.get(0), post[0], post[1], post[2]);
        }
    }

    private static void assertPost(String[] post, String webhook, String title, String description) {
        // The recorded path keeps its leading slash.
        assertEquals("/" + webhook, post[0]);
        // The body is {"embeds":[...]}, and only the first embed is checked.
        JsonObject embed = JsonParser.parseString(post[1]).getAsJsonObject().getAsJsonArray("embeds").get(0).getAsJsonObject();
        assertEquals(title, embed.get("title").getAsString());
        assertEquals(description, embed.get("description").getAsString());
    }
}
