/*
 * Handles /astimestealsmp by matching its first argument, lower-cased, to a fixed set of
 * subcommands, ignoring any further arguments. With no argument it shows help, and any unknown
 * word gets an error line. Reload and timeout are gated by their own permission nodes, and the
 * help list shows those entries only to senders holding the matching node. Info and timeleft read
 * live values from the plugin's config and player-time managers at the time of the call. onCommand
 * returns true on every path, so Bukkit never prints the command's usage text from plugin.yml.
 */
package obviria.astimestealsmp.commands;

import obviria.astimestealsmp.AsTimeStealSMP;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ASTSMPCommand implements CommandExecutor {
    
    private final AsTimeStealSMP plugin;
    
    public ASTSMPCommand(AsTimeStealSMP plugin) {
        this.plugin = plugin;
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0) {
            showHelp(sender);
            return true;
        }
        
        // Lower-casing makes "INFO" and "Info" reach the same case.
        String subCommand = args[0].toLowerCase();
        
        switch (subCommand) {
            case "info":
                showInfo(sender);
                break;
                
            case "reload":
                // The permission check comes before reloadPlugin so a denied sender causes no
                // reload at all.
                if (!sender.hasPermission("astimestealsmp.reload")) {
                    sender.sendMessage(ChatColor.RED + "You don't have permission to reload the plugin.");
                    return true;
                }
                // The success message is sent only after reloadPlugin returns; if it throws, the
                // sender sees no confirmation.
                plugin.reloadPlugin();
                sender.sendMessage(ChatColor.GREEN + "AsTimeStealSMP configuration reloaded!");
                break;
                
            case "timeleft":
                // The pattern binding gives a typed player only for player senders; the console is
                // refused because it has no stored time.
                if (!(sender instanceof Player player)) {
                    sender.sendMessage(ChatColor.RED + "This command can only be used by players.");
                    return true;
                }
                
                int timeLeft = plugin.getPlayerTimeManager().getTime(player);
                // This uses the plain formatter below, so unlike /astimesteal it adds no colour or
                // low-time warning.
                String formattedTime = formatTime(timeLeft);
                player.sendMessage(ChatColor.GOLD + "⏳ Your remaining time: " + ChatColor.WHITE + formattedTime);
                break;
                
            case "timeout":
                if (!sender.hasPermission("astimestealsmp.admin")) {
                    sender.sendMessage(ChatColor.RED + "You don't have permission to use this command.");
                    return true;
                }
                showTimeoutInfo(sender);
                break;
                
            default:
                // Lower-casing means the echoed help hint is the only guidance; the typed word is
                // not repeated back.
                sender.sendMessage(ChatColor.RED + "Unknown subcommand. Use /astimestealsmp for help.");
                break;
        }
        
        return true;
    }
    
    private void showHelp(CommandSender sender) {
        sender.sendMessage(ChatColor.GOLD + "════════ AsTimeStealSMP Commands ════════");
        sender.sendMessage(ChatColor.YELLOW + "/astimestealsmp info " + ChatColor.WHITE + "- Show plugin information");
        sender.sendMessage(ChatColor.YELLOW + "/astimestealsmp timeleft " + ChatColor.WHITE + "- Show your remaining time");
        sender.sendMessage(ChatColor.YELLOW + "/astimesteal " + ChatColor.WHITE + "- Quick time check");
        sender.sendMessage(ChatColor.YELLOW + "/timeleft <player> " + ChatColor.WHITE + "- Check another player's time");
        
        // These checks match the ones in onCommand, so the help never lists a subcommand the
        // sender would be refused.
        if (sender.hasPermission("astimestealsmp.reload")) {
            sender.sendMessage(ChatColor.YELLOW + "/astimestealsmp reload " + ChatColor.WHITE + "- Reload configuration");
        }
        
        if (sender.hasPermission("astimestealsmp.admin")) {
            sender.sendMessage(ChatColor.YELLOW + "/astimestealsmp timeout " + ChatColor.WHITE + "- Show timeout configuration");
        }
        
        sender.sendMessage(ChatColor.GOLD + "═══════════════════════════════════════");
    }
    
    private void showInfo(CommandSender sender) {
        sender.sendMessage(ChatColor.GOLD + "════════ AsTimeStealSMP Info ════════");
        sender.sendMessage(ChatColor.WHITE + "Version: " + ChatColor.GREEN + "1.0.0");
        sender.sendMessage(ChatColor.WHITE + "Author: " + ChatColor.GREEN + "ExampleDev");
        sender.sendMessage(ChatColor.WHITE + "Discord: " + ChatColor.AQUA + "https://invite.example/server");
        sender.sendMessage(ChatColor.WHITE + "API Version: " + ChatColor.GREEN + "1.21");
        sender.sendMessage("");
        sender.sendMessage(ChatColor.YELLOW + "Game Mechanics:");
        // The four values are fetched on each call, so after a reload the info screen shows the
        // new settings without restarting.
        sender.sendMessage(ChatColor.WHITE + "• Starting Time: " + ChatColor.GREEN + plugin.getConfigManager().getStartingTime() + " minutes");
        sender.sendMessage(ChatColor.WHITE + "• Time on Kill: " + ChatColor.GREEN + plugin.getConfigManager().getTimeOnKill() + " minutes");
        sender.sendMessage(ChatColor.WHITE + "• Daily Bonus: " + ChatColor.GREEN + plugin.getConfigManager().getDailyBonus() + " minutes");
        sender.sendMessage(ChatColor.WHITE + "• Timeout Action: " + ChatColor.GREEN + plugin.getConfigManager().getTimeoutAction());
        sender.sendMessage(ChatColor.GOLD + "═══════════════════════════════════════");
    }
    
    private void showTimeoutInfo(CommandSender sender) {
        sender.sendMessage(ChatColor.GOLD + "════════ Timeout Configuration ════════");
        sender.sendMessage(ChatColor.WHITE + "Current Action: " + ChatColor.GREEN + plugin.getConfigManager().getTimeoutAction());
        // The list of actions is fixed text and is not checked against what the config manager
        // holds.
        sender.sendMessage(ChatColor.WHITE + "Available Actions: " + ChatColor.YELLOW + "BAN, KICK, SPECTATOR");
        sender.sendMessage(ChatColor.GRAY + "Configure in config.yml under 'timeout-action'");
        sender.sendMessage(ChatColor.GOLD + "═══════════════════════════════════════");
    }
    
    private String formatTime(int minutes) {
        // Same rule as the main class: zero or below prints "00h 00m", and 90 prints "01h 30m".
        if (minutes <= 0) return "00h 00m";
        
        int hours = minutes / 60;
        int mins = minutes % 60;
        
        return String.format("%02dh %02dm", hours, mins);
    }
}
