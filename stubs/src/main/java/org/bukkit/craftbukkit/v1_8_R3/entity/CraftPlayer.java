// Stand-in for CraftBukkit 1.8.8's CraftPlayer: a connected player, whose chat is printed.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.io.PrintStream;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.PlayerConnection;

public class CraftPlayer extends CraftEntity implements Player {

    private final String name;
    private final PrintStream out;
    private volatile Location location;

    public CraftPlayer(String name, Location location, PrintStream out) {
        super(new EntityPlayer(new PlayerConnection(name, out)));
        this.name = name;
        this.location = location;
        this.out = out;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public void sendMessage(String message) {
        out.println("[" + name + "] " + message);
    }

    /**
     * This only swaps the location and fires no PlayerTeleportEvent, unlike Bukkit's teleport.
     */
    public void teleport(Location location) {
        this.location = location;
    }
}
