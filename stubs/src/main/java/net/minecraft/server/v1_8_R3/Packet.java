// Stand-in for Minecraft 1.8.8's Packet: what the server sends a player's connection.
package net.minecraft.server.v1_8_R3;

public interface Packet {
}
