/*
 * Completes the first argument of the plugin's command by keeping the subcommands the sender may
 * use whose names start with the typed text, ignoring case.
 */
package obviria.astimestealsmp.commands;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class ASTSMPTabCompleter implements TabCompleter {
    
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();
        // Past the first word nothing is offered, so an empty list comes back.
        if (args.length != 1) {
            return completions;
        }
        
        // The subcommands ASTSMPCommand handles, each only to a sender allowed to use it
        List<String> subCommands = new ArrayList<>(List.of("info", "timeleft"));
        if (sender.hasPermission("astimestealsmp.reload")) {
            subCommands.add("reload");
        }
        if (sender.hasPermission("astimestealsmp.admin")) {
            subCommands.add("timeout");
        }
        
        for (String subCommand : subCommands) {
            // The typed text is lowercased and every subcommand is lowercase, so "TIME" still
            // matches timeleft; an empty first word matches all of them.
            if (subCommand.startsWith(args[0].toLowerCase())) {
                completions.add(subCommand);
            }
        }
        return completions;
    }
}
