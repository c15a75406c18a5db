// Stand-in for Minecraft 1.8.8's PlayerConnection: prints the action bar that reaches the player, when it changes.
package net.minecraft.server.v1_8_R3;

import java.io.PrintStream;

public class PlayerConnection {

    private final String name;
    private final PrintStream out;
    private String actionBar;

    public PlayerConnection(String name, PrintStream out) {
        this.name = name;
        this.out = out;
    }

    public synchronized void sendPacket(Packet packet) {
        // Non-chat packets throw here; Minecraft sends any packet.
        PacketPlayOutChat chat = (PacketPlayOutChat) packet;
        if (chat.position == 2 && !chat.component.text.equals(actionBar)) {
            actionBar = chat.component.text;
            out.println("[" + name + "] action bar: " + actionBar);
        }
    }
}
