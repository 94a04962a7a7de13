// The stand-in Minecraft server's start, not the real one: it loads one plugin from its plugin.yml,
// then plays the server's part for each console line read.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class Main {
    private final Server server;
    private final JavaPlugin plugin;
    private final CommandSender console = new CommandSender("CONSOLE");

    // Enables the plugin whose plugin.yml the loader holds, with root as the server's folder
    public Main(File root, PrintStream out, ClassLoader loader) throws Exception {
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            server = new Server(root, out, new Yaml().load(in));
        }
        Bukkit.setServer(server);
        out.println("Enabling " + server.description.get("name") + " v" + server.description.get("version"));
        plugin = (JavaPlugin) loader.loadClass((String) server.description.get("main")).getConstructor().newInstance();
        plugin.onEnable();
    }

    // java -jar <this jar> <plugin jar>
    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        ClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Main.class.getClassLoader());
        Main main = new Main(new File("."), out, loader);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            main.run(line);
        }
        main.stop();
    }

    // One console line: a verb of the server's own, else a command typed at the console
    public void run(String line) {
        if (line.isBlank()) return;
        String[] words = line.trim().split(" +");
        try {
            switch (words[0]) {
                case "join" -> {
                    if (server.banList.isBanned(words[1])) server.out.println(words[1] + " is banned from this server");
                    else server.players.computeIfAbsent(words[1], Player::new).join();
                }
                case "quit" -> online(words[1]).quit("left the game");
                case "op" -> {
                    server.players.computeIfAbsent(words[1], Player::new).setOp(true);
                    server.out.println("Made " + words[1] + " a server operator");
                }
                case "as" -> dispatch(online(words[1]), Arrays.copyOfRange(words, 2, words.length));
                case "tab" -> {
                    String[] typed = line.stripLeading().split(" +", -1);
                    PluginCommand command = plugin.getCommand(typed[2].toLowerCase());
                    server.out.println(command.tabComplete(online(typed[1]), typed[2], Arrays.copyOfRange(typed, 3, typed.length)));
                }
                case "kill" -> online(words[1]).die(words.length > 2 ? online(words[2]) : null);
                case "tick" -> tick(Long.parseLong(words[1]));
                default -> dispatch(console, words);
            }
        } catch (RuntimeException e) {
            server.out.println("Error: " + e);
        }
    }

    public void stop() {
        server.out.println("Disabling " + server.description.get("name"));
        plugin.onDisable();
    }

    private Player online(String name) {
        Player player = Bukkit.getPlayer(name);
        if (player == null) throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    private void dispatch(CommandSender sender, String[] words) {
        // Only this plugin's commands are known here, where a real server also runs its own and
        // other plugins' commands.
        PluginCommand command = plugin.getCommand(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    // 20 ticks a second; each task runs on the ticks that fall due
    private void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            server.currentTick++;
            for (Map.Entry<BukkitRunnable, long[]> task : new ArrayList<>(server.tasks.entrySet())) {
                if (task.getValue()[0] == server.currentTick) {
                    task.getValue()[0] += task.getValue()[1];
                    task.getKey().run();
                }
            }
        }
    }
}
