/*
 * Registers the four command executors and registers itself as a quit listener, and holds the
 * helpers that the commands and threads call. getDirection turns a player's facing and a target
 * point into one of eight arrows, and getCardinalDirection turns yaw into a compass word.
 * followBar and cardinalBar build the text that sendActionBar sends as an action-bar chat packet
 * through reflective server access. The "follow.<name>" and "cardinal.<name>" keys are reset when
 * a player quits and for each online player on disable, which also ends their polling threads.
 */
package fr.Weltazo.PlayerFinderFR;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

public class Main extends JavaPlugin implements Listener {

    @Override
    public void onEnable() {
        // Writes the bundled default configuration only if none exists yet, before the command
        // objects read getConfig() in their constructors.
        saveDefaultConfig();
        this.getCommand("find").setExecutor(new FindCommand(this));
        this.getCommand("follow").setExecutor(new FollowCommand(this));
        this.getCommand("unfollow").setExecutor(new UnfollowCommand(this));
        this.getCommand("cardinal").setExecutor(new CardinalCommand(this));
        getServer().getPluginManager().registerEvents(this, this);
    }

    @EventHandler
    public void onPlayerLeave(PlayerQuitEvent e) {
        String playerName = e.getPlayer().getName();

        // On remet les données du joueurs à 0

        getConfig().set("follow." + playerName, "");
        // Resetting both keys makes the loop conditions of this player's CardinalThread and
        // FollowThread false, so both stop when the player leaves.
        getConfig().set("cardinal." + playerName, false);
        saveConfig();
    }

    @Override
    public void onDisable() {
        for(Player p : getServer().getOnlinePlayers()) {

            // On remet les données de tous les joueurs à 0

            getConfig().set("follow." + p.getName(), "");
            getConfig().set("cardinal." + p.getName(), false);
            saveConfig();
        }
    }

    /**
     * Compares the horizontal angle the player faces with the angle toward the point, both taken
     * from atan2(x, z) in degrees, and picks one of eight 45° arrows. Adding 22.5 centres each
     * sector on its arrow, and negative results are moved into 0..359. For example, a target
     * straight ahead gives 0 + 22.5, truncated to 22, index 0, "⬆". A target angle 90° above the
     * facing angle gives -67, then 293, index 6, "⬅".
     */
    public String getDirection(Player p, Location point) {
        Location pLoc = p.getLocation();
        // Y is zeroed on both locations so the vector toward the point has no vertical part.
        pLoc.setY(0);
        point.setY(0);
        Vector d = pLoc.getDirection();
        Vector v = point.subtract(pLoc).toVector().normalize();
        double a = Math.toDegrees(Math.atan2(d.getX(), d.getZ()));
        a -= Math.toDegrees(Math.atan2(v.getX(), v.getZ()));
        a = (int) (a + 22.5) % 360;
        if (a < 0) {
            a += 360;
        }

        // Une flèche par secteur de 45°
        return String.valueOf("⬆⬈➡⬊⬇⬋⬅⬉".charAt((int) a / 45));

            }

    /**
     * Resolved once at class load through NMSReflection and reused by every sendActionBar call.
     */
    private static final NMSReflection.MethodAccessor CHAT_SERIALIZER = NMSReflection.getMethodAccessor("{nms}.IChatBaseComponent$ChatSerializer", "a", String.class);
    private static final NMSReflection.ConstructorAccessor PACKET_PLAY_OUT_CHAT = NMSReflection.getConstructorAccessor("{nms}.PacketPlayOutChat", CHAT_SERIALIZER.getReturnType(), byte.class);
    public void sendActionBar(Player player, String message) {
        // Backslashes are escaped before quotes so that the backslashes added for quotes are not
        // doubled. For example, a"b becomes a\"b inside the JSON text value.
        String escaped = message.replace("\\", "\\\\").replace("\"", "\\\"");
        Object cbc = CHAT_SERIALIZER.invoke(null, "{\"text\": \"" + escaped + "\"}");
        // Position 2 : barre d'action
        Object ppoc = PACKET_PLAY_OUT_CHAT.newInstance(cbc, (byte) 2);
        sendPacket(player, ppoc);
    }

    /**
     * Together these go from a Bukkit entity to its wrapped server entity, then to the player's
     * connection, whose sendPacket method delivers the packet.
     */
    private static final NMSReflection.FieldAccessor CRAFTENTITY_ENTITY = NMSReflection.getFieldAccessor("{cb}.entity.CraftEntity", "entity");
    private static final NMSReflection.FieldAccessor ENTITYPLAYER_PLAYERCONNECTION = NMSReflection.getFieldAccessor("{nms}.EntityPlayer", "playerConnection");
    private static final NMSReflection.MethodAccessor PLAYERCONNECTION_SENDPACKET = NMSReflection.getMethodAccessor(ENTITYPLAYER_PLAYERCONNECTION.getType(), "sendPacket", NMSReflection.getClass("{nms}.Packet"));
    public Object toNMS(Entity entity) { return CRAFTENTITY_ENTITY.get(entity); }
    public void sendPacket(Player p, Object packet) {
        Object nmsPlayer = toNMS(p);
        Object playerConnection = ENTITYPLAYER_PLAYERCONNECTION.get(nmsPlayer);
        PLAYERCONNECTION_SENDPACKET.invoke(playerConnection, packet);
    }

    public void followBar(Player p) {
        // When no online player has the stored name, nothing is sent on this tick.
        if(getConfig().get("follow." + p.getName()) != null) {
            Player cible = Bukkit.getPlayerExact(getConfig().getString("follow." + p.getName()));
            if (Bukkit.getOnlinePlayers().contains(cible) == true) {
                int cibleX = cible.getLocation().getBlockX();
                int cibleY = cible.getLocation().getBlockY();
                int cibleZ = cible.getLocation().getBlockZ();
                String cibleMonde = cible.getLocation().getWorld().getName();

                String directionDistance = "";
                // Direction and distance are added only within one world; otherwise the bar shows
                // the coordinates and world alone. The distance is horizontal, measured between
                // block columns and truncated, as in FindCommand, and a straight-ahead arrow is
                // shown in red.
                if(p.getWorld() == cible.getWorld()) {

                    Location locDistance1 = new Location(cible.getWorld(), cibleX, 0, cibleZ);
                    Location locDistance2 = new Location(p.getWorld(), p.getLocation().getBlockX(), 0, p.getLocation().getBlockZ());

                    int distance = (int) locDistance1.distance(locDistance2);
                    if(distance < 1) {
                        directionDistance = " | Direction = " + ChatColor.GREEN + "(0m)";
                    } else {
                        if(getDirection(p, cible.getLocation()).equals("⬆")) {
                            directionDistance = " | Direction = " + ChatColor.RED + ChatColor.BOLD + getDirection(p, cible.getLocation()) + ChatColor.RESET + ChatColor.GREEN + " (" + String.valueOf(distance) + "m)";
                        } else {
                            directionDistance = " | Direction = " + ChatColor.GREEN + ChatColor.BOLD + getDirection(p, cible.getLocation()) + ChatColor.RESET + ChatColor.GREEN + " (" + String.valueOf(distance) + "m)";
                        }
                    }
                }
                sendActionBar(p, ChatColor.GREEN + cible.getName() + ChatColor.RESET + " » X = " + ChatColor.GREEN + cibleX + ChatColor.RESET + " | Y = " + ChatColor.GREEN + cibleY + ChatColor.RESET + " | Z = " + ChatColor.GREEN + cibleZ + ChatColor.RESET + " | Monde = " + ChatColor.GREEN + cibleMonde + ChatColor.RESET + directionDistance);
            }
        }
    }

    public static String getCardinalDirection(Player player) {
        // Subtracting 90 shifts the yaw so that 0 lands on "Ouest". After negatives are wrapped,
        // each 45° sector centred on a multiple of 45 maps to a direction, and 337.5..360 wraps
        // back to "Ouest". For example, yaw 0 becomes -90, then 270, giving "Sud"; yaw 90 becomes
        // 0, giving "Ouest".
        double rotation = (player.getLocation().getYaw() - 90) % 360;
        if (rotation < 0) {
            rotation += 360.0;
        }
        if (0 <= rotation && rotation < 22.5) {
            return "Ouest";
        } else if (22.5 <= rotation && rotation < 67.5) {
            return "Nord-Ouest";
        } else if (67.5 <= rotation && rotation < 112.5) {
            return "Nord";
        } else if (112.5 <= rotation && rotation < 157.5) {
            return "Nord-Est";
        } else if (157.5 <= rotation && rotation < 202.5) {
            return "Est";
        } else if (202.5 <= rotation && rotation < 247.5) {
            return "Sud-Est";
        } else if (247.5 <= rotation && rotation < 292.5) {
            return "Sud";
        } else if (292.5 <= rotation && rotation < 337.5) {
            return "Sud-Ouest";
        } else if (337.5 <= rotation && rotation < 360.0) {
            return "Ouest";
        } else {
            // Returned only when the value matches none of the ranges above, such as a NaN yaw;
            // cardinalBar would then show the text "null".
            return null;
        }
    }

    /**
     * Called by CardinalThread on each tick, so the compass word follows the player's current yaw.
     */
    public void cardinalBar(Player p) {
        String cardinal = getCardinalDirection(p);
        sendActionBar(p, "Boussole » " + ChatColor.GREEN + cardinal);
    }
}
