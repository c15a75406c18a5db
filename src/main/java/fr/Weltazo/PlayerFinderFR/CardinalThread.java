/*
 * Redraws one player's compass action bar through Main.cardinalBar about every 10 ms while
 * "cardinal.<name>" is true, and ends once other code sets that key false. An interrupt is printed
 * and the loop carries on.
 */
package fr.Weltazo.PlayerFinderFR;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class CardinalThread extends Thread {

    private Main pl;
    private FileConfiguration config;
    private final Player p;

    public CardinalThread(Main pl, Player p) {
        this.p = p;
        this.pl = pl;
        this.config = pl.getConfig();
    }

    @Override
    public void run() {
        while (config.getBoolean("cardinal." + p.getName())) {
            pl.cardinalBar(p);
            try {
                sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
