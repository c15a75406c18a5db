/*
 * Runs the plugin end to end. Each test builds a fresh CraftServer whose console and players all
 * print into one UTF-8 buffer, loads the compiled plugin from the classes directory, and has Alice
 * and Bob join. Tests type console lines, then poll the buffer for expected text. They also poll
 * the JVM's live threads until FollowThread or CardinalThread instances have ended, since those
 * threads write action bars asynchronously. config.yml is deleted before each test, then read back
 * with SnakeYAML to check what the plugin saved. Some tests call Main's direction helpers or
 * NMSReflection directly.
 */
package fr.Weltazo.PlayerFinderFR;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.yaml.snakeyaml.Yaml;

import net.minecraft.server.v1_8_R3.Packet;

// Loads the built plugin through the stand-in server, as its console does, and reads what the players see.
class PlayerFinderTest {

    /**
     * This path is relative to the working directory, the same place JavaPlugin.init builds
     * plugins/<name>/config.yml.
     */
    private static final File CONFIG = new File("plugins/PlayerFinderFR/config.yml");
    /**
     * CraftServer hands this stream to the console and to every CraftPlayer, so chat and action
     * bars interleave here in the order they are printed.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private CraftServer server;

    @BeforeEach
    void start() throws IOException {
        // The file is deleted before the server loads, so a config from an earlier test cannot
        // leak in. Deleting a missing file simply returns false.
        CONFIG.delete();
        // Autoflush makes each println visible at once to the polling loops, and UTF-8 keeps § and
        // the arrow characters intact when output() decodes them.
        server = new CraftServer(new PrintStream(output, true, "UTF-8"));
        server.load(new File("classes"));
        // The format is world x y z yaw. Alice stands at (0, 64, 0) facing yaw 180, which is -Z,
        // and Bob stands 40 blocks towards -Z from her.
        type("join Alice world 0 64 0 180", "join Bob world 3 70 -40 0");
    }

    @AfterEach
    void stop() {
        server.run("stop");
    }

    private void type(String... lines) {
        for (String line : lines) {
            server.run(line);
        }
    }

    private String output() {
        return new String(output.toByteArray(), StandardCharsets.UTF_8);
    }

    // Waits, with a bound, for the threads' action bars
    private void sees(String text) throws InterruptedException {
        // At most 300 waits of 10 ms, roughly three seconds, before the assertion below fails with
        // the whole buffer.
        for (int i = 0; i < 300 && !output().contains(text); i++) {
            Thread.sleep(10);
        }
        assertTrue(output().contains(text), text + " in:\n" + output());
    }

    private static void ends(Class<? extends Thread> type) throws InterruptedException {
        // getAllStackTraces lists live threads only, and isInstance also matches subclasses of the
        // given thread class.
        for (int i = 0; i < 300 && Thread.getAllStackTraces().keySet().stream().anyMatch(type::isInstance); i++) {
            Thread.sleep(10);
        }
        assertFalse(Thread.getAllStackTraces().keySet().stream().anyMatch(type::isInstance), type + " still running");
    }

    // What config.yml holds at <section>.<player>
    private static Object saved(String section, String player) throws IOException {
        try (InputStream in = new FileInputStream(CONFIG)) {
            Map<?, ?> config = new Yaml().load(in);
            return ((Map<?, ?>) config.get(section)).get(player);
        }
    }

    @Test
    void loadsFromPluginYml() throws Exception {
        assertTrue(CONFIG.exists());
        // Each command is given a wrong number of arguments, so it answers with its usage. That
        // proves plugin.yml's commands were bound to executors.
        type("Alice /find", "Alice /follow Bob Bob", "Alice /unfollow Bob", "Alice /cardinal on");
        sees("[Alice] [§cPlayerFinder§r] Utilisation : /find <player>");
        sees("Utilisation : /follow <player>");
        sees("Utilisation : /unfollow");
        sees("Utilisation : /cardinal");
    }

    @Test
    void findShowsWhereThePlayerIs() throws Exception {
        type("Alice /find Bob");
        // Bob at (3, 70, -40) is nearly straight ahead of Alice, who faces -Z, hence the up arrow.
        sees("[Alice] | X = §a3\n[Alice] | Y = §a70\n[Alice] | Z = §a-40\n[Alice] | Monde = §aworld\n[Alice] | Direction = §c§l⬆§r§a (40m)");
        // At (40, 64, 0) Bob is to the +X side, which is Alice's right when she faces -Z, so the
        // arrow is ➡. Moving him onto her own spot gives no arrow and 0m.
        type("move Bob world 40 64 0 0", "Alice /find Bob", "move Bob world 0 64 0 0", "Alice /find Bob");
        sees("| Direction = §a§l➡§r§a (40m)");
        sees("| Direction = §a(0m)");
        type("move Bob nether 0 64 0 0", "Alice /find Bob");
        sees("| Monde = §anether");
        // Only three Direction lines appear, so the find into another world prints none.
        assertEquals(3, output().split("Direction").length - 1);
    }

    @Test
    void followKeepsTheTargetInTheActionBar() throws Exception {
        // The expected text shows that following switches the compass off, and its thread must end
        // before the follow bar is checked.
        type("Alice /cardinal", "Alice /follow Bob");
        sees("Boussole désactivée !\n[Alice] [§aPlayerFinder§r] Tu follow maintenant §aBob§r !");
        ends(CardinalThread.class);
        sees("[Alice] action bar: §aBob§r » X = §a3§r | Y = §a70§r | Z = §a-40§r | Monde = §aworld§r | Direction = §c§l⬆§r§a (40m)");
        type("move Bob world -20 64 -30 0");
        // Here dx = -20 and dz = -30, which is ahead and to the left for Alice, giving ⬉. The
        // distance is sqrt(400 + 900) ≈ 36.06, shown as 36m.
        sees("X = §a-20§r | Y = §a64§r | Z = §a-30§r | Monde = §aworld§r | Direction = §a§l⬉§r§a (36m)");
    }

    @Test
    void unfollowStopsTheActionBar() throws Exception {
        type("Alice /follow Bob", "Alice /unfollow");
        sees("Tu ne follow maintenant plus §aBob");
        ends(FollowThread.class);
        type("move Bob world -20 64 -30 0");
        assertFalse(output().contains("X = §a-20"));
        assertEquals("", saved("follow", "Alice"));
    }

    @Test
    void cardinalShowsTheDirectionFaced() throws Exception {
        type("Alice /follow Bob", "Alice /cardinal");
        // Turning the compass on while following stops the follow first.
        sees("Tu ne follow maintenant plus §aBob\n[Alice] [§aPlayerFinder§r] Boussole activée !");
        ends(FollowThread.class);
        sees("[Alice] action bar: Boussole » §aNord");
        type("move Alice world 0 64 0 90");
        sees("Boussole » §aOuest");
        type("Alice /cardinal");
        sees("Boussole désactivée !");
        ends(CardinalThread.class);
    }

    // Alice followed Bob, who had his compass on: their threads end and config.yml holds them reset
    private static void assertAliceAndBobReset() throws Exception {
        ends(FollowThread.class);
        ends(CardinalThread.class);
        assertEquals("", saved("follow", "Alice"));
        assertEquals(false, saved("cardinal", "Bob"));
    }

    @Test
    void quittingResetsThePlayer() throws Exception {
        type("Alice /follow Bob", "Bob /cardinal", "quit Alice", "quit Bob");
        assertAliceAndBobReset();
    }

    @Test
    void stoppingResetsEveryPlayer() throws Exception {
        type("Alice /follow Bob", "Bob /cardinal", "stop");
        assertAliceAndBobReset();
    }

    @Test
    void commandsRefuseTheConsoleThemselvesAndAbsentPlayers() throws Exception {
        type("console /find Bob", "console /follow Bob", "console /unfollow", "console /cardinal");
        // Splitting counts the matches, as pieces minus one. Each message is followed by println's
        // newline, so String.split never drops an empty trailing piece and loses a match.
        assertEquals(4, output().split("\\[console\\] \\[§cPlayerFinder§r\\] Cette commande est uniquement pour les joueurs").length - 1);
        type("Alice /find Alice", "Alice /follow Alice", "Alice /find Carol", "Alice /follow Carol", "Alice /unfollow");
        sees("Tu es perdu ? Appuie sur F3 :)");
        sees("Tu ne peux pas te follow toi même !");
        assertEquals(2, output().split("Le joueur §cCarol§r n'est pas connecté").length - 1);
        sees("Tu ne follow actuellement personne");
        type("Alice /follow Bob", "Alice /follow Bob");
        sees("[Alice] [§cPlayerFinder§r] Tu follow déjà §cBob");
    }

    @Test
    void getDirectionGivesOneArrowPerSector() {
        type("move Alice world 0 64 0 0");
        Player alice = Bukkit.getPlayerExact("Alice");
        Main main = new Main();
        // Face au sud : devant, puis en tournant vers la droite (l'ouest)
        int[][] targets = {{0, 10}, {-10, 10}, {-10, 0}, {-10, -10}, {0, -10}, {10, -10}, {10, 0}, {10, 10}};
        for (int i = 0; i < 8; i++) {
            Location target = new Location(alice.getWorld(), targets[i][0], 64, targets[i][1]);
            // Index i picks the i-th arrow, so at i = 7 the target {10, 10} must give ⬉, which is
            // ahead and to the left.
            assertEquals(String.valueOf("⬆⬈➡⬊⬇⬋⬅⬉".charAt(i)), main.getDirection(alice, target));
        }
    }

    @Test
    void getCardinalDirectionCoversEverySector() {
        Player alice = Bukkit.getPlayerExact("Alice");
        String[] names = {"Sud", "Sud-Ouest", "Ouest", "Nord-Ouest", "Nord", "Nord-Est", "Est", "Sud-Est"};
        for (int i = 0; i < 8; i++) {
            type("move Alice world 0 64 0 " + (i * 45));
            assertEquals(names[i], Main.getCardinalDirection(alice));
        }
        // Yaw 80 is nearer 90 than 45, so it is Ouest. Yaw -90 is the same heading as 270, which
        // is index 6, Est.
        type("move Alice world 0 64 0 80");
        assertEquals("Ouest", Main.getCardinalDirection(alice));
        type("move Alice world 0 64 0 -90");
        assertEquals("Est", Main.getCardinalDirection(alice));
    }

    @Test
    void nmsReflectionResolvesTheServerVersion() {
        // These resolve to v1_8_R3 because CraftServer lives in org.bukkit.craftbukkit.v1_8_R3.
        assertEquals(Packet.class, NMSReflection.getClass("{nms}.Packet"));
        assertEquals(CraftEntity.class, NMSReflection.getClass("{cb}.entity.CraftEntity"));
    }
}
