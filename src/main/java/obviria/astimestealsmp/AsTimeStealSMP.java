/*
 * Runs the plugin's life cycle: onEnable builds the config and player-time managers, wires the
 * three commands and the kill listener, then starts two repeating tasks that read the player-time
 * manager. One task takes one unit of time from every online player once a minute, and the other
 * redraws each online player's remaining time on the action bar every second. onDisable stops both
 * tasks before saving all player data, so no deduction runs after the save. The static instance
 * and the manager getters are how the command classes, which hold this plugin, reach shared state.
 */
package obviria.astimestealsmp;

import obviria.astimestealsmp.commands.ASTSMPCommand;
import obviria.astimestealsmp.commands.ASTSMPTabCompleter;
import obviria.astimestealsmp.commands.TimeCheckCommand;
import obviria.astimestealsmp.commands.TimeLeftCommand;
import obviria.astimestealsmp.listeners.KillListener;
import obviria.astimestealsmp.managers.ConfigManager;
import obviria.astimestealsmp.managers.PlayerTimeManager;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class AsTimeStealSMP extends JavaPlugin {
    
    /**
     * Set in onEnable and never cleared, so getInstance returns null until the plugin has been
     * enabled once.
     */
    private static AsTimeStealSMP instance;
    private ConfigManager configManager;
    private PlayerTimeManager playerTimeManager;
    /**
     * Both task fields are kept so onDisable can cancel them; they stay null if enabling stopped
     * before the schedulers started.
     */
    private BukkitRunnable timeScheduler;
    private BukkitRunnable actionBarScheduler;
    
    @Override
    public void onEnable() {
        instance = this;
        
        // Initialize managers
        this.configManager = new ConfigManager(this);
        // Both managers must be assigned before the schedulers start, because every task run calls
        // playerTimeManager directly.
        this.playerTimeManager = new PlayerTimeManager(this);
        
        // Register commands
        registerCommands();
        
        // Register events
        getServer().getPluginManager().registerEvents(new KillListener(this), this);
        
        // Start time reduction scheduler
        startTimeScheduler();
        
        // Start action bar scheduler
        startActionBarScheduler();
        
        // Startup banner
        displayEnableBanner();
        getLogger().info("AsTimeStealSMP v1.0.0 has been enabled!");
    }
    
    @Override
    public void onDisable() {
        // Cancel schedulers
        if (timeScheduler != null) {
            timeScheduler.cancel();
        }
        if (actionBarScheduler != null) {
            actionBarScheduler.cancel();
        }
        
        // Save all player data
        if (playerTimeManager != null) {
            // Saving after cancelling means the stored values are the last ones the deduction task
            // produced.
            playerTimeManager.saveAllPlayerData();
        }
        
        // Shutdown banner
        displayDisableBanner();
        getLogger().info("AsTimeStealSMP v1.0.0 has been disabled!");
    }
    
    private void registerCommands() {
        // Main command
        getCommand("astimestealsmp").setExecutor(new ASTSMPCommand(this));
        getCommand("astimestealsmp").setTabCompleter(new ASTSMPTabCompleter());
        
        // Personal time check
        getCommand("astimesteal").setExecutor(new TimeCheckCommand(this));
        
        // Check others' time
        getCommand("timeleft").setExecutor(new TimeLeftCommand(this));
    }
    
    private void startTimeScheduler() {
        timeScheduler = new BukkitRunnable() {
            @Override
            public void run() {
                // Reduce time every minute (1200 ticks = 1 minute)
                for (Player player : Bukkit.getOnlinePlayers()) {
                    // Takes one unit per online player per run; offline players are not in the
                    // loop, so their time does not drop while they are away.
                    playerTimeManager.reduceTime(player, 1);
                }
            }
        };
        
        // Start after 1 minute (1200 ticks), repeat every minute
        timeScheduler.runTaskTimer(this, 1200L, 1200L);
    }
    
    private void startActionBarScheduler() {
        actionBarScheduler = new BukkitRunnable() {
            @Override
            public void run() {
                for (Player player : Bukkit.getOnlinePlayers()) {
                    // The time is redrawn every second because the action bar is short-lived and
                    // would otherwise fade.
                    updateActionBar(player);
                }
            }
        };
        
        // Run every second
        actionBarScheduler.runTaskTimer(this, 20L, 20L);
    }
    
    private void updateActionBar(Player player) {
        // Guards against a player who disconnected between the online-player snapshot and this
        // call.
        if (player == null || !player.isOnline()) return;
        
        int timeLeft = playerTimeManager.getTime(player);
        String formattedTime = formatTime(timeLeft);
        
        String actionBarMessage = ChatColor.GOLD + "⏳ Time Left: " + ChatColor.WHITE + formattedTime;
        
        player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(actionBarMessage));
    }
    
    private String formatTime(int minutes) {
        // Zero and negative values print as all zeros; without this guard -5 would print as "00h
        // -5m", since -5 / 60 is 0 and -5 % 60 is -5.
        if (minutes <= 0) return "00h 00m";
        
        int hours = minutes / 60;
        int mins = minutes % 60;
        
        // For example, 125 gives 2 hours and 5 minutes, so "02h 05m"; %02d only pads, so 6000
        // gives "100h 00m".
        return String.format("%02dh %02dm", hours, mins);
    }
    
    private void displayEnableBanner() {
        getLogger().info(ChatColor.GREEN + "════════════════════════════════════");
        getLogger().info(ChatColor.GREEN + "   AsTimeStealSMP v1.0.0 - ENABLED");
        getLogger().info(ChatColor.GREEN + "   Author: ExampleDev");
        getLogger().info(ChatColor.GREEN + "   Discord: https://invite.example/server");
        getLogger().info(ChatColor.GREEN + "════════════════════════════════════");
    }
    
    private void displayDisableBanner() {
        getLogger().info(ChatColor.RED + "════════════════════════════════════");
        getLogger().info(ChatColor.RED + "   AsTimeStealSMP v1.0.0 - DISABLED");
        getLogger().info(ChatColor.RED + "   Thanks for using our plugin!");
        getLogger().info(ChatColor.RED + "════════════════════════════════════");
    }
    
    /**
     * Only the configuration is reread; the scheduler intervals are literals, so a reload does not
     * change them.
     */
    public void reloadPlugin() {
        configManager.reloadConfig();
        getLogger().info("AsTimeStealSMP configuration reloaded!");
    }
    
    public static AsTimeStealSMP getInstance() {
        return instance;
    }
    
    public ConfigManager getConfigManager() {
        return configManager;
    }
    
    public PlayerTimeManager getPlayerTimeManager() {
        return playerTimeManager;
    }
}
