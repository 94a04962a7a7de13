/*
 * Turns player deaths, joins and quits into calls on the shared time manager. When another player
 * is credited with a death, the killer gains the configured minutes and the victim may lose the
 * configured penalty. All players then see a broadcast, and deaths without a player killer change
 * nothing. Joins run the login bonus logic before showing the balance, and quits write the
 * player's stored entry to disk.
 */
package obviria.astimestealsmp.listeners;

import obviria.astimestealsmp.AsTimeStealSMP;
import obviria.astimestealsmp.managers.ConfigManager;
import obviria.astimestealsmp.managers.PlayerTimeManager;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class KillListener implements Listener {
    private final AsTimeStealSMP plugin;
    private final ConfigManager configManager;
    private final PlayerTimeManager playerTimeManager;

    /**
     * Both managers are fetched once here, so the plugin must create them before building this
     * listener.
     */
    public KillListener(AsTimeStealSMP plugin) {
        this.plugin = plugin;
        this.configManager = plugin.getConfigManager();
        this.playerTimeManager = plugin.getPlayerTimeManager();
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player victim = event.getEntity();
        Player killer = victim.getKiller();

        // getKiller() is null when no player is credited with the death, such as a fall, so only
        // player kills reach the time transfer.
        if (killer != null && killer.equals(victim.getKiller())) {
            // This is a PvP kill
            int timeOnKill = configManager.getTimeOnKill();
            
            // Add time to killer
            playerTimeManager.addTime(killer, timeOnKill);
            // addTime already sends the killer its own gain-and-total line, so the killer receives
            // two messages per kill.
            killer.sendMessage(ChatColor.GREEN + "⚔ You killed " + victim.getName() + " and gained " + timeOnKill + " minutes!");

            // Reduce time on death if enabled
            if (configManager.isTimeOnDeathEnabled()) {
                int timeOnDeath = configManager.getTimeOnDeath();
                // If the victim reaches zero, reduceTime may kick, ban or switch them to spectator
                // before the message below is sent.
                playerTimeManager.reduceTime(victim, timeOnDeath);
                victim.sendMessage(ChatColor.RED + "☠ You were killed by " + killer.getName() + " and lost " + timeOnDeath + " minutes!");
            } else {
                victim.sendMessage(ChatColor.RED + "☠ You were killed by " + killer.getName() + "!");
            }

            // Broadcast the kill message
            String broadcastMessage = ChatColor.YELLOW + "⚔ " + killer.getName() + " stole time from " + victim.getName() + "!";
            plugin.getServer().broadcastMessage(broadcastMessage);

            // Log the event
            plugin.getLogger().info("PvP Kill: " + killer.getName() + " killed " + victim.getName());
        }
    }

    // Process login bonuses on join
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // handleLogin runs first so that any daily or streak bonus is already counted in the
        // balance shown next.
        playerTimeManager.handleLogin(player);
        
        // Show how much time the player has left
        int timeLeft = playerTimeManager.getTime(player);
        player.sendMessage(ChatColor.GOLD + "⏳ You have " + timeLeft + " minutes remaining.");
    }

    // Save player data on quit
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        playerTimeManager.handleLogout(player);
    }
}
