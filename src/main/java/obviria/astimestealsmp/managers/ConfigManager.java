/*
 * Wraps the plugin's config.yml and gives typed access to each game setting, with a built-in
 * fallback for any absent key.
 */
package obviria.astimestealsmp.managers;

import obviria.astimestealsmp.AsTimeStealSMP;

import org.bukkit.configuration.file.FileConfiguration;

public class ConfigManager {
    private final AsTimeStealSMP plugin;
    private FileConfiguration config;
    
    public ConfigManager(AsTimeStealSMP plugin) {
        this.plugin = plugin;
        loadConfig();
    }
    
    public void loadConfig() {
        // Writes the bundled default config.yml only when none exists on disk, so an edited file
        // is kept.
        plugin.saveDefaultConfig();
        config = plugin.getConfig();
    }
    
    public void reloadConfig() {
        plugin.reloadConfig();
        // Reloading gives the plugin a new configuration object, so the cached reference must be
        // refreshed or the getters keep reading old values.
        config = plugin.getConfig();
    }
    
    public int getStartingTime() {
        return config.getInt("starting-time", 120);
    }
    
    public int getTimeOnKill() {
        return config.getInt("time-on-kill", 30);
    }
    
    public int getTimeOnDeath() {
        return config.getInt("time-on-death", 15);
    }
    
    public boolean isTimeOnDeathEnabled() {
        return config.getBoolean("time-on-death-enabled", false);
    }
    
    public int getDailyBonus() {
        return config.getInt("daily-bonus", 10);
    }
    
    public int getStreakBonus() {
        return config.getInt("streak-bonus", 5);
    }
    
    public String getTimeoutAction() {
        // Uppercased so that values like kick or Ban match the cases in the timeout handling.
        return config.getString("timeout-action", "KICK").toUpperCase();
    }
    
    public boolean areShrinesEnabled() {
        return config.getBoolean("shrines.enabled", false);
    }
    
    public FileConfiguration getConfig() {
        return config;
    }
}
