// Stand-in for Minecraft 1.8.8's IChatBaseComponent, with the ChatSerializer that reads it from JSON.
package net.minecraft.server.v1_8_R3;

import com.google.gson.JsonParser;

public class IChatBaseComponent {

    final String text;

    IChatBaseComponent(String text) {
        this.text = text;
    }

    public static class ChatSerializer {

        public static IChatBaseComponent a(String json) {
            // Keeps only top-level text; Minecraft parses the whole component.
            return new IChatBaseComponent(JsonParser.parseString(json).getAsJsonObject().get("text").getAsString());
        }
    }
}
