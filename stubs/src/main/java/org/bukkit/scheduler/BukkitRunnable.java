// Stand-in for the Bukkit server API, not the real one: only what AsTimeStealSMP calls.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    // Runs after delay ticks, then every period ticks, as the server ticks
    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        // Scheduling again replaces the timer, whereas Bukkit throws.
        plugin.getServer().tasks.put(this, new long[] {plugin.getServer().currentTick + delay, period});
    }

    public void cancel() {
        Bukkit.getServer().tasks.remove(this);
    }
}
