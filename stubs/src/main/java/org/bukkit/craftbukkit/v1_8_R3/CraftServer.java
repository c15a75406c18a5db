// Stand-in for a CraftBukkit 1.8.8 server: loads one plugin from its plugin.yml, and its console plays the players' part.
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class CraftServer implements Server, PluginManager {

    private final PrintStream out;
    private final CommandSender console;
    private final Map<String, CraftPlayer> players = new ConcurrentHashMap<>();
    private final Map<String, World> worlds = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private JavaPlugin plugin;

    public CraftServer(PrintStream out) {
        this.out = out;
        this.console = message -> out.println("[console] " + message);
        Bukkit.setServer(this);
    }

    // java -jar craftbukkit-stand-in.jar <plugin jar>, then one console line at a time (see README)
    public static void main(String[] args) throws IOException {
        CraftServer server = new CraftServer(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        server.load(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                if (!server.run(line)) {
                    return;
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        server.run("stop");
    }

    @SuppressWarnings("unchecked")
    public void load(File jar) throws IOException {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()});
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        try {
            plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        plugin.init(this, (String) description.get("name"), ((Map<String, Object>) description.get("commands")).keySet());
        plugin.onEnable();
    }

    // One console line; false once the server has stopped
    public boolean run(String line) {
        String[] words = line.trim().split(" +");
        switch (words[0]) {
            case "":
                return true;
            case "join":
                players.put(words[1], new CraftPlayer(words[1], location(words), out));
                return true;
            case "move":
                players.get(words[1]).teleport(location(words));
                return true;
            case "quit":
                callEvent(new PlayerQuitEvent(players.get(words[1])));
                players.remove(words[1]);
                return true;
            case "stop":
                plugin.onDisable();
                return false;
            default:
                CommandSender sender = words[0].equals("console") ? console : players.get(words[0]);
                String label = words[1].substring(1);
                plugin.getCommand(label).execute(sender, label, Arrays.copyOfRange(words, 2, words.length));
                return true;
        }
    }

    // <player> <world> <x> <y> <z> <yaw> after the line's first word
    private Location location(String[] words) {
        World world = worlds.computeIfAbsent(words[2], name -> () -> name);
        return new Location(world, Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5]), Float.parseFloat(words[6]), 0);
    }

    private void callEvent(Object event) {
        for (Listener listener : listeners) {
            // Handlers run in registration order, then in getMethods' unspecified order, without
            // the EventPriority sorting that Bukkit applies.
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        // A handler's exception stops dispatch and reaches the caller, whereas
                        // Bukkit logs it and carries on.
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    @Override
    public Player getPlayerExact(String name) {
        // This is a case-sensitive map lookup, whereas CraftBukkit matches the exact name ignoring
        // case.
        return players.get(name);
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        // This returns a copy taken at call time, whereas CraftBukkit returns a live, unmodifiable
        // view.
        return new ArrayList<>(players.values());
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // The plugin argument is ignored, whereas Bukkit throws IllegalPluginAccessException
        // unless the plugin is enabled.
        listeners.add(listener);
    }
}
