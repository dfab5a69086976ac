package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for Discord's webhooks: on 127.0.0.1, prints and keeps each POST's path and body, and answers 204. */
public class DiscordStandIn {
    /** Each post as {path, body}. */
    public final List<String[]> posts = new CopyOnWriteArrayList<>();
    public final HttpServer http;

    public DiscordStandIn(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // Every path and body gets 204 here, whereas Discord answers an unknown webhook with 404
        // and a malformed body with 400.
        http.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            posts.add(new String[]{path, body});
            System.out.println("[discord " + path + "] " + body);
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        http.start();
    }

    public static void main(String[] args) throws IOException {
        new DiscordStandIn(Integer.parseInt(args[0]));
    }
}
