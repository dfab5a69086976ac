package com.johnymuffin.beta.discordchatbridge;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;

/** Replacement for the Discord chat bridge plugin's webhook client: posts its embeds as JSON to a webhook URL. */
public class DiscordWebhook {
    private final String url;
    private final JsonArray embeds = new JsonArray();

    public DiscordWebhook(String url) {
        this.url = url;
    }

    public void addEmbed(EmbedObject embed) {
        embeds.add(embed.json);
    }

    /** Posts the embeds; throws when the post fails or the answer is not 2xx. */
    public void execute() throws IOException {
        JsonObject body = new JsonObject();
        body.add("embeds", embeds);
        HttpURLConnection connection = (HttpURLConnection) URI.create(url).toURL().openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        int status = connection.getResponseCode();
        connection.disconnect();
        if (status / 100 != 2) {
            throw new IOException("Webhook answered HTTP " + status);
        }
    }

    public static class EmbedObject {
        private final JsonObject json = new JsonObject();

        public EmbedObject setTitle(String title) {
            json.addProperty("title", title);
            return this;
        }

        public EmbedObject setDescription(String description) {
            json.addProperty("description", description);
            return this;
        }

        public EmbedObject setFooter(String text, String iconUrl) {
            JsonObject footer = new JsonObject();
            footer.addProperty("text", text);
            footer.addProperty("icon_url", iconUrl);
            json.add("footer", footer);
            return this;
        }

        public EmbedObject setColor(Color color) {
            json.addProperty("color", color.getRGB() & 0xFFFFFF);
            return this;
        }
    }
}
