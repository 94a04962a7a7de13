// Stand-in for the Bukkit server API, not the real one: only what AsTimeStealSMP calls.
package org.bukkit.command;

import java.util.Map;

import org.bukkit.Bukkit;

// The console; a player is one too
public class CommandSender {
    private final String name;

    public CommandSender(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isOp() {
        return true;
    }

    public void sendMessage(String message) {
        Bukkit.getServer().out.println(message);
    }

    // Follows the default that plugin.yml declares for the node; a node it doesn't declare is for ops
    public boolean hasPermission(String node) {
        Object declared = Bukkit.getServer().description.get("permissions") instanceof Map<?, ?> permissions
                && permissions.get(node) instanceof Map<?, ?> permission ? permission.get("default") : "op";
        return switch (String.valueOf(declared)) {
            case "true" -> true;
            case "false" -> false;
            case "not op" -> !isOp();
            default -> isOp();
        };
    }
}
