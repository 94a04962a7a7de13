/*
 * Lets a player see their own remaining time with /astimesteal, shown in a colour that depends on
 * how much is left, with an extra warning at thirty or fewer. Arguments are ignored and the
 * console is refused.
 */
package obviria.astimestealsmp.commands;

import obviria.astimestealsmp.AsTimeStealSMP;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TimeCheckCommand implements CommandExecutor {
    
    private final AsTimeStealSMP plugin;
    
    public TimeCheckCommand(AsTimeStealSMP plugin) {
        this.plugin = plugin;
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(ChatColor.RED + "This command can only be used by players.");
            return true;
        }
        
        int timeLeft = plugin.getPlayerTimeManager().getTime(player);
        String formattedTime = formatTime(timeLeft);
        
        player.sendMessage(ChatColor.GOLD + "⏳ Time Remaining: " + ChatColor.WHITE + formattedTime);
        
        // Warn when the remaining time is low
        if (timeLeft <= 30) {
            player.sendMessage(ChatColor.RED + "⚠ Warning: Your time is running low!");
        }
        
        return true;
    }
    
    private String formatTime(int minutes) {
        // The TIMED OUT tag marks the case where the main action bar would only show zeros.
        if (minutes <= 0) return ChatColor.RED + "00h 00m (TIMED OUT)";
        
        int hours = minutes / 60;
        int mins = minutes % 60;
        
        String timeColor = ChatColor.WHITE.toString();
        // Colours step by range: 10 or fewer is red, 11 to 30 yellow, above 30 white, so 25 gives
        // yellow "00h 25m". The prefix overrides the WHITE written before it in the message.
        if (minutes <= 10) timeColor = ChatColor.RED.toString();
        else if (minutes <= 30) timeColor = ChatColor.YELLOW.toString();
        
        return timeColor + String.format("%02dh %02dm", hours, mins);
    }
}
