/*
 * Handles /unfollow with no arguments. If the sender has a non-empty "follow.<name>" target, it
 * announces that target and then stores an empty name, which ends the running FollowThread.
 * Otherwise it says no one is being followed.
 */
package fr.Weltazo.PlayerFinderFR;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class UnfollowCommand implements CommandExecutor {

    private Main pl;
    private FileConfiguration config;

    public UnfollowCommand(Main main) {
        this.pl = main;
        this.config = pl.getConfig();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if(sender instanceof Player) {
            Player p = (Player) sender;
            if(args.length == 0) {
                // isSet comes first because getString returns null for an unset key. An empty
                // string is the stored form of "no target".
                if(config.isSet("follow." + p.getName()) && !config.getString("follow." + p.getName()).equals("")) {
                    // The name is read for this message before the next line clears it.
                    p.sendMessage("[" + ChatColor.GREEN + "PlayerFinder" + ChatColor.RESET + "] Tu ne follow maintenant plus " + ChatColor.GREEN + config.getString("follow." + p.getName()));
                    config.set("follow." + p.getName(), "");
                    this.pl.saveConfig();
                    return true;
                } else {
                    p.sendMessage("[" + ChatColor.RED + "PlayerFinder" + ChatColor.RESET + "] Tu ne follow actuellement personne");
                    return true;
                }
            } else {
                p.sendMessage("[" + ChatColor.RED + "PlayerFinder" + ChatColor.RESET + "] Utilisation : /unfollow");
                return true;
            }
        } else {
            sender.sendMessage("[" + ChatColor.RED + "PlayerFinder" + ChatColor.RESET + "] Cette commande est uniquement pour les joueurs");
            return true;
        }
    }
}
