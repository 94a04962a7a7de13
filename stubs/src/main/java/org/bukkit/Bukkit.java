// Stand-in for the Bukkit server API, not the real one: only what AsTimeStealSMP calls.
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Player;

public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    // A copy, so that a player kicked while the caller loops over it is safe
    public static List<Player> getOnlinePlayers() {
        return server.players.values().stream().filter(Player::isOnline).toList();
    }

    public static Player getPlayer(String name) {
        Player player = server.players.get(name);
        return player != null && player.isOnline() ? player : null;
    }

    /**
     * The type is ignored and one list serves all, unlike Bukkit.
     */
    public static BanList getBanList(BanList.Type type) {
        return server.banList;
    }
}
