/*
 * Handles /follow <player>. After the same sender, argument, self and online checks as /find, it
 * stores the target's name under "follow.<name>" and starts a FollowThread that shows that
 * target's position in the action bar. Following and the compass exclude each other: if
 * "cardinal.<name>" is on, it is set false, which ends the CardinalThread. Choosing a new target
 * overwrites the stored name, so the FollowThread for the old target sees a mismatch and stops.
 */
package fr.Weltazo.PlayerFinderFR;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class FollowCommand implements CommandExecutor {

    private Main pl;
    private FileConfiguration config;
    

    FollowCommand(Main main) {
        this.pl = main;
        this.config = pl.getConfig();
       
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if(sender instanceof Player) {
            Player p = (Player) sender;
            if(args.length == 1) {
                if (p == Bukkit.getPlayerExact(args[0])) {
                    p.sendMessage("[" + ChatColor.RED + "PlayerFinder" + ChatColor.RESET + "] Tu ne peux pas te follow toi même ! (sauf si t'es vraiment con...)");
                    return true;
                } else {
                    Player cible = Bukkit.getPlayerExact(args[0]);
                    if (Bukkit.getOnlinePlayers().contains(cible) == false) {
                        p.sendMessage("[" + ChatColor.RED + "PlayerFinder" + ChatColor.RESET + "] Le joueur " + ChatColor.RED + args[0] + ChatColor.RESET + " n'est pas connecté");
                        return true;
                    } else {

                        // On vérifie si le joueur essaye de follow la même personne qu'avant

                        if(config.isSet("follow." + p.getName()) && config.getString("follow." + p.getName()).equals(cible.getName())) {
                            p.sendMessage("[" + ChatColor.RED + "PlayerFinder" + ChatColor.RESET + "] Tu follow déjà " + ChatColor.RED + cible.getName());
                            return true;
                        }

                        // Sinon si il n'a pas la boussole d'activé

                        else if(!config.getBoolean("cardinal." + p.getName())){
                            config.set("follow." + p.getName(), cible.getName());
                            this.pl.saveConfig();
                            p.sendMessage("[" + ChatColor.GREEN + "PlayerFinder" + ChatColor.RESET + "] Tu follow maintenant " + ChatColor.GREEN + cible.getName() + ChatColor.RESET + " !");
                            new FollowThread(pl, p).start();
                            return true;
                        }

                        // Si il a la boussole d'activé

                        else {
                            // Setting the compass key false is what ends the running
                            // CardinalThread. Both keys are written before the single save.
                            config.set("cardinal." + p.getName(), false);
                            config.set("follow." + p.getName(), cible.getName());
                            this.pl.saveConfig();
                            p.sendMessage("[" + ChatColor.GREEN + "PlayerFinder" + ChatColor.RESET + "] Boussole désactivée !");
                            p.sendMessage("[" + ChatColor.GREEN + "PlayerFinder" + ChatColor.RESET + "] Tu follow maintenant " + ChatColor.GREEN + cible.getName() + ChatColor.RESET + " !");
                            new FollowThread(pl, p).start();
                            return true;
                        }
                    }
                }
            } else {
                p.sendMessage("[" + ChatColor.RED + "PlayerFinder" + ChatColor.RESET + "] Utilisation : /follow <player>");
                return true;
            }

        } else {
            sender.sendMessage("[" + ChatColor.RED + "PlayerFinder" + ChatColor.RESET + "] Cette commande est uniquement pour les joueurs");
            return true;
        }
    }
}
