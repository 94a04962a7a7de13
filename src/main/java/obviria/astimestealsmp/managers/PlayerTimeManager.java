/*
 * Keeps each player's remaining minutes, last join time and consecutive-day streak in three
 * UUID-keyed maps, mirrored into playerdata.yml. The constructor opens or creates that file and
 * fills the maps from it. After that, every setTime, login and logout writes the player's entry
 * back and saves the file. setTime clamps balances at zero, and reduceTime runs the configured
 * timeout action on reaching zero. handleLogin grants bonuses by calendar days between joins.
 */
package obviria.astimestealsmp.managers;

import obviria.astimestealsmp.AsTimeStealSMP;

import java.io.File;
import java.io.IOException;
import java.time.Instant;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class PlayerTimeManager {
    private final AsTimeStealSMP plugin;
    /**
     * A UUID missing here is treated as having the configured starting time.
     */
    private final Map<UUID, Integer> playerTimes;
    private final Map<UUID, Long> lastLoginTimes;
    private final Map<UUID, Integer> loginStreaks;
    private File dataFile;
    private FileConfiguration dataConfig;

    public PlayerTimeManager(AsTimeStealSMP plugin) {
        this.plugin = plugin;
        this.playerTimes = new HashMap<>();
        this.lastLoginTimes = new HashMap<>();
        this.loginStreaks = new HashMap<>();
        
        // Initialize data file and load existing data
        createDataFile();
        // Must follow createDataFile, which sets the dataConfig that loading reads.
        loadPlayerData();
    }
    
    private void createDataFile() {
        dataFile = new File(plugin.getDataFolder(), "playerdata.yml");
        if (!dataFile.exists()) {
            // Creates the plugin folder so createNewFile has a parent; if creation fails it is
            // only logged, and the YAML load below still runs.
            dataFile.getParentFile().mkdirs();
            try {
                dataFile.createNewFile();
            } catch (IOException e) {
                plugin.getLogger().log(Level.SEVERE, "Could not create playerdata.yml file", e);
            }
        }
        dataConfig = YamlConfiguration.loadConfiguration(dataFile);
    }
    
    private void loadPlayerData() {
        try {
            // Reads only top-level keys, each a UUID string with time, lastLogin and streak
            // beneath it. The try wraps the whole loop, so a key that is not a valid UUID stops
            // loading there, keeping entries read before it.
            for (String uuidString : dataConfig.getKeys(false)) {
                UUID uuid = UUID.fromString(uuidString);
                // An entry without a time gets the current starting time from the config.
                int time = dataConfig.getInt(uuidString + ".time", plugin.getConfigManager().getStartingTime());
                long lastLogin = dataConfig.getLong(uuidString + ".lastLogin", 0);
                int streak = dataConfig.getInt(uuidString + ".streak", 0);
                
                playerTimes.put(uuid, time);
                lastLoginTimes.put(uuid, lastLogin);
                loginStreaks.put(uuid, streak);
            }
        } catch (Exception e) {
            plugin.getLogger().log(Level.WARNING, "Error loading player data", e);
        }
    }
    
    public void savePlayerData(UUID uuid) {
        try {
            String uuidString = uuid.toString();
            dataConfig.set(uuidString + ".time", playerTimes.getOrDefault(uuid, plugin.getConfigManager().getStartingTime()));
            dataConfig.set(uuidString + ".lastLogin", lastLoginTimes.getOrDefault(uuid, System.currentTimeMillis()));
            dataConfig.set(uuidString + ".streak", loginStreaks.getOrDefault(uuid, 0));
            // Each call rewrites the whole file with every stored entry, not just this player's.
            dataConfig.save(dataFile);
        } catch (IOException e) {
            plugin.getLogger().log(Level.SEVERE, "Could not save player data for " + uuid, e);
        }
    }
    
    public void saveAllPlayerData() {
        for (UUID uuid : playerTimes.keySet()) {
            savePlayerData(uuid);
        }
    }

    /**
     * Gets the player's remaining time in minutes
     * @param player The player to check
     * @return The player's remaining time in minutes
     */
    public int getTime(Player player) {
        if (player == null) return 0;
        // An unknown player gets the starting time without it being stored; setTime or handleLogin
        // creates the entry.
        return playerTimes.getOrDefault(player.getUniqueId(), plugin.getConfigManager().getStartingTime());
    }

    /**
     * Sets the player's remaining time in minutes
     * @param player The player to update
     * @param time The new time in minutes
     */
    public void setTime(Player player, int time) {
        if (player == null) return;
        // Negative results are clamped to 0, and the change is saved to disk at once.
        playerTimes.put(player.getUniqueId(), Math.max(0, time));
        savePlayerData(player.getUniqueId());
    }

    /**
     * Adds time to the player's balance
     * @param player The player to update
     * @param minutes The number of minutes to add
     */
    public void addTime(Player player, int minutes) {
        if (player == null) return;
        int currentTime = getTime(player);
        setTime(player, currentTime + minutes);
        // The total is re-read after setTime, so it reflects any clamping at 0.
        player.sendMessage(ChatColor.GREEN + "⏳ You gained " + minutes + " minutes! New total: " + getTime(player) + " minutes");
    }

    /**
     * Reduces time from the player's balance
     * @param player The player to update
     * @param minutes The number of minutes to remove
     */
    public void reduceTime(Player player, int minutes) {
        if (player == null) return;
        
        int currentTime = getTime(player);
        int newTime = currentTime - minutes;
        
        // Handle timeout if time reaches zero
        if (newTime <= 0) {
            setTime(player, 0);
            handleTimeout(player);
        } else {
            setTime(player, newTime);
            // Balances from 1 to 10 minutes get a warning, while the timeout branch sends its own
            // message.
            if (newTime <= 10) {
                player.sendMessage(ChatColor.RED + "⚠ WARNING: You only have " + newTime + " minutes left!");
            }
        }
    }
    
    private void handleTimeout(Player player) {
        String action = plugin.getConfigManager().getTimeoutAction();
        String timeoutMessage = ChatColor.RED + "⏰ Your time has run out!";
        
        // Any value other than the three cases only sends the message, with no kick, ban or mode
        // change.
        switch (action) {
            case "BAN":
                player.sendMessage(timeoutMessage + " You have been banned from the server.");
                // The ban is made by player name with no expiry, and the kick then removes the
                // player immediately.
                Bukkit.getBanList(BanList.Type.NAME)
                    .addBan(player.getName(), "Time ran out in AsTimeStealSMP", null, "AsTimeStealSMP");
                player.kickPlayer(ChatColor.RED + "You ran out of time and have been banned!");
                break;
                
            case "KICK":
                player.sendMessage(timeoutMessage + " You have been kicked from the server.");
                player.kickPlayer(ChatColor.RED + "You ran out of time!");
                break;
                
            case "SPECTATOR":
                player.sendMessage(timeoutMessage + " You are now in spectator mode.");
                player.setGameMode(GameMode.SPECTATOR);
                break;
                
            default:
                player.sendMessage(timeoutMessage);
                break;
        }
        
        // Log timeout action
        plugin.getLogger().info("Player " + player.getName() + " timed out. Action: " + action);
    }

    /**
     * Handles player login and applies daily bonus if applicable
     * @param player The player who logged in
     */
    public void handleLogin(Player player) {
        UUID uuid = player.getUniqueId();
        long currentTime = System.currentTimeMillis();
        // 0 means no recorded join, which skips the bonus check, so a first join earns no daily
        // bonus.
        long lastLogin = lastLoginTimes.getOrDefault(uuid, 0L);
        
        // Initialize player data if not exists
        if (!playerTimes.containsKey(uuid)) {
            playerTimes.put(uuid, plugin.getConfigManager().getStartingTime());
            player.sendMessage(ChatColor.GREEN + "Welcome to AsTimeStealSMP! You start with " + 
                            plugin.getConfigManager().getStartingTime() + " minutes.");
        }
        
        // Check if this is a new day
        if (lastLogin > 0) {
            // Days are counted between local calendar dates in the server's time zone, not 24-hour
            // spans. A join at 23:50 followed by one at 00:10 counts as one day. A count of zero
            // or less leaves the streak and balance unchanged.
            long daysPassed = ChronoUnit.DAYS.between(Instant.ofEpochMilli(lastLogin).atZone(ZoneId.systemDefault()).toLocalDate(),
                    Instant.ofEpochMilli(currentTime).atZone(ZoneId.systemDefault()).toLocalDate());
            
            if (daysPassed == 1) {
                // Consecutive day login
                int streak = loginStreaks.getOrDefault(uuid, 0) + 1;
                loginStreaks.put(uuid, streak);
                
                // Calculate total reward
                int dailyBonus = plugin.getConfigManager().getDailyBonus();
                // The bonus grows with the streak. With the defaults, a stored streak of 2 becomes
                // 3 and the reward is 10 + 5 × 3 = 25 minutes.
                int streakBonus = plugin.getConfigManager().getStreakBonus() * streak;
                int totalBonus = dailyBonus + streakBonus;
                
                addTime(player, totalBonus);
                player.sendMessage(ChatColor.GOLD + "Daily Login Bonus: " + dailyBonus + " minutes");
                player.sendMessage(ChatColor.GOLD + "Streak Bonus (" + streak + " days): " + 
                                streakBonus + " minutes");
                                
            } else if (daysPassed > 1) {
                // Missed a day, reset streak
                loginStreaks.put(uuid, 0);
                
                // Still give base daily bonus
                int dailyBonus = plugin.getConfigManager().getDailyBonus();
                // After a gap of two or more dates, only the base bonus is given, and the next
                // consecutive day restarts at streak 1.
                addTime(player, dailyBonus);
                
                player.sendMessage(ChatColor.GOLD + "Daily Login Bonus: " + dailyBonus + " minutes");
                player.sendMessage(ChatColor.RED + "Your login streak has been reset.");
            }
        }
        
        // Update last login time
        lastLoginTimes.put(uuid, currentTime);
        // Persists the join time recorded just above, which is set only after the bonus check so
        // that the check compared against the previous join.
        savePlayerData(uuid);
    }
    
    public void handleLogout(Player player) {
        if (player != null) {
            // Save player data when they log out
            savePlayerData(player.getUniqueId());
        }
    }
}
