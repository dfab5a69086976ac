package standin;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Minecraft server: loads the plugin that plugin.yml names, then fires each player action read
 * from standard input as its event and prints what players would see.
 */
public class StandInServer {
    private final PluginManager manager;
    private final Map<String, Player> players = new HashMap<>();

    private StandInServer(PluginManager manager) {
        this.manager = manager;
    }

    /** Loads the plugin as the server does: creates the class named by main in plugin.yml and enables it. */
    public static JavaPlugin load() throws Exception {
        try (InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                // Only an unquoted main: line at the start of a line is read. Bukkit parses
                // plugin.yml as YAML, so quoted or otherwise formatted values that work there fail
                // here.
                if (line.startsWith("main:")) {
                    JavaPlugin plugin = (JavaPlugin) Class.forName(line.substring(5).trim()).getDeclaredConstructor().newInstance();
                    plugin.onEnable();
                    return plugin;
                }
            }
        }
        throw new IllegalStateException("plugin.yml names no main class");
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(load().getServer().getPluginManager());
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) {
            server.act(line.trim().split(" ", 3));
        }
        // As a server's shutdown does, lets the webhook posts still under way finish.
        ForkJoinPool.commonPool().awaitQuiescence(10, TimeUnit.SECONDS);
    }

    /** One action: join NAME [op] [PERMISSION ...], chat NAME TEXT, cmd NAME /COMMAND, kick NAME or quit NAME. */
    private void act(String[] words) {
        String name = words.length > 1 ? words[1] : "";
        String rest = words.length > 2 ? words[2] : "";
        if (words[0].equals("join") && !name.isEmpty()) {
            List<String> flags = new ArrayList<>(Arrays.asList(rest.split(" +")));
            flags.remove("");
            Player player = new Player(name, flags.remove("op"), flags.toArray(new String[0]));
            players.put(name, player);
            System.out.println(fire(new PlayerJoinEvent(player, name + " joined the game.")).getJoinMessage());
            return;
        }
        Player player = players.get(name);
        if (!Arrays.asList("chat", "cmd", "kick", "quit").contains(words[0])) {
            System.out.println("Unknown action: " + String.join(" ", words));
        } else if (player == null) {
            System.out.println("No player named " + name + " has joined.");
        } else if (words[0].equals("chat")) {
            System.out.println("<" + player.getDisplayName() + "> " + fire(new PlayerChatEvent(player, rest)).getMessage());
        } else if (words[0].equals("cmd")) {
            fire(new PlayerCommandPreprocessEvent(player, rest));
        } else if (words[0].equals("kick")) {
            players.remove(name);
            System.out.println(fire(new PlayerKickEvent(player, name + " was kicked.")).getLeaveMessage());
        } else {
            players.remove(name);
            System.out.println(fire(new PlayerQuitEvent(player, name + " left the game.")).getQuitMessage());
        }
    }

    /** Fires the event, then prints and clears the lines the server sent the player meanwhile. */
    private <E extends PlayerEvent> E fire(E event) {
        manager.callEvent(event);
        for (String message : event.getPlayer().received) {
            System.out.println("[to " + event.getPlayer().getName() + "] " + message);
        }
        event.getPlayer().received.clear();
        return event;
    }
}
