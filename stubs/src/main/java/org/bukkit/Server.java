// Stand-in for the Bukkit server API, not the real one: only what AsTimeStealSMP calls.
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitRunnable;

public class Server {
    public final File root;
    public final PrintStream out;
    public final Map<String, Object> description; // the plugin's plugin.yml
    public final Map<String, Player> players = new TreeMap<>(String.CASE_INSENSITIVE_ORDER); // all who have joined
    public final BanList banList = new BanList();
    public final Map<BukkitRunnable, long[]> tasks = new LinkedHashMap<>(); // task -> {next tick, period}
    public long currentTick;
    private final PluginManager pluginManager = new PluginManager();

    public Server(File root, PrintStream out, Map<String, Object> description) {
        this.root = root;
        this.out = out;
        this.description = description;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public void broadcastMessage(String message) {
        Bukkit.getOnlinePlayers().forEach(player -> player.sendMessage(message));
        out.println(message);
    }
}
