// Stand-in for Minecraft 1.8.8's PacketPlayOutChat: a chat component and where it shows (2: the action bar).
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutChat implements Packet {

    final IChatBaseComponent component;
    final byte position;

    public PacketPlayOutChat(IChatBaseComponent component, byte position) {
        this.component = component;
        this.position = position;
    }
}
