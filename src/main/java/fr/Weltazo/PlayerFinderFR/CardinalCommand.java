/*
 * Toggles the compass action bar for the player who runs /cardinal, keeping the on/off state under
 * "cardinal.<name>" in the plugin configuration. Turning it on starts a CardinalThread, which
 * keeps drawing the bar until that key goes false. Turning it off only flips the key and lets the
 * thread's loop end. The compass and following share the action bar, so turning the compass on
 * while a "follow.<name>" target is stored also clears that target, which ends the running
 * FollowThread.
 */
package fr.Weltazo.PlayerFinderFR;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class CardinalCommand implements CommandExecutor {

    private Main pl;
    /**
     * This is the configuration that the threads poll, so a key written here is seen by their loop
     * conditions without a reload.
     */
    private FileConfiguration config;

    public CardinalCommand(Main main) {
        this.pl = main;
        this.config = pl.getConfig();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if(sender instanceof Player) {
            Player p = (Player) sender;
            if(args.length == 0) {

                // On vérifie si le joueur a activé sa boussole

                if(config.isSet("cardinal." + p.getName()) && config.getBoolean("cardinal." + p.getName())) {
                    config.set("cardinal." + p.getName(), false);
                    this.pl.saveConfig();
                    p.sendMessage("[" + ChatColor.GREEN + "PlayerFinder" + ChatColor.RESET + "] Boussole désactivée !");
                    return true;
                }

                // On vérifie si le joueurs a le follow d'activé

                else if(config.isSet("follow." + p.getName()) && !config.getString("follow." + p.getName()).equals("")) {
                    config.set("cardinal." + p.getName(), true);
                    this.pl.saveConfig();
                    new CardinalThread(pl, p).start();
                    // The target name is read for this message before it is cleared below.
                    // Clearing it is what makes the FollowThread loop stop.
                    p.sendMessage("[" + ChatColor.GREEN + "PlayerFinder" + ChatColor.RESET + "] Tu ne follow maintenant plus " + ChatColor.GREEN + config.getString("follow." + p.getName()));
                    p.sendMessage("[" + ChatColor.GREEN + "PlayerFinder" + ChatColor.RESET + "] Boussole activée !");
                    config.set("follow." + p.getName(), "");
                    this.pl.saveConfig();
                    return true;
                }

                // S'il a rien d'activé :

                else {
                    config.set("cardinal." + p.getName(), true);
                    this.pl.saveConfig();
                    new CardinalThread(pl, p).start();
                    p.sendMessage("[" + ChatColor.GREEN + "PlayerFinder" + ChatColor.RESET + "] Boussole activée !");
                    return true;
                }
            } else {
                p.sendMessage("[" + ChatColor.RED + "PlayerFinder" + ChatColor.RESET + "] Utilisation : /cardinal");
                return true;
            }
        } else {
            sender.sendMessage("[" + ChatColor.RED + "PlayerFinder" + ChatColor.RESET + "] Cette commande est uniquement pour les joueurs");
            return true;
        }
    }
}
