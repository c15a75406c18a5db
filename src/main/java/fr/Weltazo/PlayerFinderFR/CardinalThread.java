package fr.Weltazo.PlayerFinderFR;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class CardinalThread extends Thread {

    private Main pl;
    private FileConfiguration config;
    private final Player pThread;

    public CardinalThread(Main pl, Player pThread) {
        this.pThread = pThread;
        this.pl = pl;
        this.config = pl.getConfig();
    }

    @Override
    public void run() {
        Player p = pThread;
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
