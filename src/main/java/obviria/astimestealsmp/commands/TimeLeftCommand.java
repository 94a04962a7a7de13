/*
 * Shows the remaining time of a named online player through /timeleft. The first argument is
 * resolved with Bukkit's online-player lookup, and further arguments are ignored. A player sender
 * may always check themselves but needs astimestealsmp.timeleft.others for anyone else; non-player
 * senders such as the console skip that check. The value uses the same coloured format as
 * /astimesteal.
 */
package obviria.astimestealsmp.commands;

import obviria.astimestealsmp.AsTimeStealSMP;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TimeLeftCommand implements CommandExecutor {
    
    private final AsTimeStealSMP plugin;
    
    public TimeLeftCommand(AsTimeStealSMP plugin) {
        this.plugin = plugin;
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0) {
            sender.sendMessage(ChatColor.RED + "Usage: /timeleft <player>");
            return true;
        }
        
        String targetPlayerName = args[0];
        // The lookup covers online players only, so offline players get the not-found message even
        // if their time is saved.
        Player targetPlayer = Bukkit.getPlayer(targetPlayerName);
        
        if (targetPlayer == null) {
            sender.sendMessage(ChatColor.RED + "Player '" + targetPlayerName + "' not found or not online.");
            return true;
        }
        
        // Check permissions if it's not the player checking their own time
        if (sender instanceof Player senderPlayer) {
            // Comparing players first lets someone without the node still check their own name.
            if (!senderPlayer.equals(targetPlayer) && !senderPlayer.hasPermission("astimestealsmp.timeleft.others")) {
                sender.sendMessage(ChatColor.RED + "You don't have permission to check other players' time.");
                return true;
            }
        }
        
        // Read after the permission check, so a denied sender never triggers a lookup of the
        // target's time.
        int timeLeft = plugin.getPlayerTimeManager().getTime(targetPlayer);
        String formattedTime = formatTime(timeLeft);
        
        sender.sendMessage(ChatColor.GOLD + "⏳ " + targetPlayer.getName() + "'s Time: " + ChatColor.WHITE + formattedTime);
        
        return true;
    }
    
    private String formatTime(int minutes) {
        // With 0 or less the result is red "00h 00m (TIMED OUT)"; with 45 it is white "00h 45m".
        if (minutes <= 0) return ChatColor.RED + "00h 00m (TIMED OUT)";
        
        int hours = minutes / 60;
        int mins = minutes % 60;
        
        String timeColor = ChatColor.WHITE.toString();
        if (minutes <= 10) timeColor = ChatColor.RED.toString();
        else if (minutes <= 30) timeColor = ChatColor.YELLOW.toString();
        
        return timeColor + String.format("%02dh %02dm", hours, mins);
    }
}
