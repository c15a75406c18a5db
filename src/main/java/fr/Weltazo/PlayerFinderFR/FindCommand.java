/*
 * Handles /find <player> by replying with the named online player's block coordinates and world.
 * When both players share a world, it also sends an arrow from Main.getDirection and the
 * horizontal distance. Input is checked in this order: the sender must be a player, there must be
 * exactly one argument, the name must not be the sender's own, and the target must be online.
 */
package fr.Weltazo.PlayerFinderFR;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class FindCommand implements CommandExecutor {

    private Main pl;
    private FileConfiguration config;

    public FindCommand(Main main) {
        this.pl = main;
        this.config = pl.getConfig();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if(sender instanceof Player) {
            Player p = (Player) sender;

            if(args.length == 1) {
                // Comparing the looked-up player with the sender catches a player searching for
                // themself.
                if (p == Bukkit.getPlayerExact(args[0])) {
                    p.sendMessage("[" + ChatColor.RED + "PlayerFinder" + ChatColor.RESET + "] Tu es perdu ? Appuie sur F3 :)");
                    return true;
                } else {
                    Player cible = Bukkit.getPlayerExact(args[0]);
                    // contains is false both when no player has that name (the lookup gives null)
                    // and when the player is offline, so this one check covers both cases.
                    if (Bukkit.getOnlinePlayers().contains(cible) == false) {
                        p.sendMessage("[" + ChatColor.RED + "PlayerFinder" + ChatColor.RESET + "] Le joueur " + ChatColor.RED + args[0] + ChatColor.RESET + " n'est pas connecté");
                        return true;
                    } else {
                        int cibleX = cible.getLocation().getBlockX();
                        int cibleY = cible.getLocation().getBlockY();
                        int cibleZ = cible.getLocation().getBlockZ();
                        String cibleMonde = cible.getLocation().getWorld().getName();
                        p.sendMessage("[" + ChatColor.GREEN + "PlayerFinder" + ChatColor.RESET + "] Le joueur " + ChatColor.GREEN + args[0] + ChatColor.RESET + " est à ces coordonées :");
                        p.sendMessage("| X = " + ChatColor.GREEN + cibleX);
                        p.sendMessage("| Y = " + ChatColor.GREEN + cibleY);
                        p.sendMessage("| Z = " + ChatColor.GREEN + cibleZ);
                        p.sendMessage("| Monde = " + ChatColor.GREEN + cibleMonde);
                        
                        // Direction and distance are only worked out within one world. For a
                        // target in another world, only the coordinates and world name are sent.
                        if(p.getLocation().getWorld() == cible.getLocation().getWorld()) {
                            // Both points get Y = 0 and block coordinates, so the distance is
                            // horizontal only. For example, a sender at (0, 64, 0) and a target at
                            // (3, 10, 4) give 5, shown as "(5m)".
                            Location locDistance1 = new Location(cible.getWorld(), cibleX, 0, cibleZ);
                            Location locDistance2 = new Location(p.getWorld(), p.getLocation().getBlockX(), 0, p.getLocation().getBlockZ());

                            // Block coordinates are integers, so the truncated distance is 0 only
                            // when both players stand in the same X/Z block column, and at least 1
                            // otherwise.
                            int distance = (int) locDistance1.distance(locDistance2);
                            if(distance < 1) {
                                p.sendMessage("| Direction = " + ChatColor.GREEN + "(0m)");
                            } else {
                                // An up arrow means the target is straight ahead of where the
                                // sender faces, and it is shown in red instead of green.
                                if(pl.getDirection(p, cible.getLocation()).equals("⬆")) {
                                    p.sendMessage("| Direction = " + ChatColor.RED + ChatColor.BOLD + pl.getDirection(p, cible.getLocation()) + ChatColor.RESET + ChatColor.GREEN + " (" + String.valueOf(distance) + "m)");
                                } else {
                                    p.sendMessage("| Direction = " + ChatColor.GREEN + ChatColor.BOLD + pl.getDirection(p, cible.getLocation()) + ChatColor.RESET + ChatColor.GREEN + " (" + String.valueOf(distance) + "m)");
                                }
                            }
                        }

                        return true;
                    }
                }
            } else {
                p.sendMessage("[" + ChatColor.RED + "PlayerFinder" + ChatColor.RESET + "] Utilisation : /find <player>");
                return true;
            }

        } else {
            sender.sendMessage("[" + ChatColor.RED + "PlayerFinder" + ChatColor.RESET + "] Cette commande est uniquement pour les joueurs");
            return true;
        }
    }
}
