/*
 * Redraws one player's follow action bar through Main.followBar about every 10 ms. The target is
 * resolved once at start, and the loop lasts while "follow.<name>" still holds that target's name,
 * so clearing or changing the name ends the thread.
 */
package fr.Weltazo.PlayerFinderFR;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class FollowThread extends Thread {

    private Main pl;
    private FileConfiguration config;
    private final Player p;

    FollowThread(Main pl, Player p) {
        this.p = p;
        this.pl = pl;
        this.config = pl.getConfig();
    }

    @Override
    public void run() {
        Player cible = Bukkit.getPlayerExact(config.getString("follow." + p.getName()));
        while(config.getString("follow." + p.getName()).equals(cible.getName())) {
            pl.followBar(p);
            try {
                sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
