// Stand-in for the Bukkit server API, not the real one: only what AsTimeStealSMP calls.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class Player extends CommandSender {
    private final UUID uniqueId;
    private final Spigot spigot = new Spigot();
    private boolean op;
    private boolean online;
    private Player killer;

    public Player(String name) {
        super(name);
        // As an offline-mode server derives it: the same name keeps its UUID across restarts
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public boolean isOnline() {
        return online;
    }

    public void setGameMode(GameMode gameMode) {
        // Printed only and never kept, unlike Bukkit.
        Bukkit.getServer().out.println(getName() + "'s game mode is now " + gameMode);
    }

    public Player getKiller() {
        return killer;
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().out.println("[" + getName() + "] " + message);
    }

    public Spigot spigot() {
        return spigot;
    }

    /**
     * No kick event comes first, unlike Bukkit.
     */
    public void kickPlayer(String message) {
        quit("was kicked: " + message);
    }

    // The server's part: the player comes online, leaves, or dies by killer (null for none)
    public void join() {
        online = true;
        Bukkit.getServer().out.println(getName() + " joined the game");
        Bukkit.getServer().getPluginManager().callEvent(new PlayerJoinEvent(this));
    }

    public void quit(String why) {
        online = false;
        Bukkit.getServer().out.println(getName() + " " + why);
        Bukkit.getServer().getPluginManager().callEvent(new PlayerQuitEvent(this));
    }

    public void die(Player killer) {
        this.killer = killer;
        Bukkit.getServer().out.println(getName() + " died" + (killer == null ? "" : ", killed by " + killer.getName()));
        Bukkit.getServer().getPluginManager().callEvent(new PlayerDeathEvent(this));
    }

    public class Spigot {
        private String lastActionBar;

        // Shown on the console only when it differs from the last one this player was shown
        public void sendMessage(ChatMessageType type, BaseComponent... components) {
            String text = BaseComponent.toPlainText(components);
            // Spigot itself sends every call.
            if (!text.equals(lastActionBar)) {
                lastActionBar = text;
                Bukkit.getServer().out.println("[" + getName() + " " + type + "] " + text);
            }
        }
    }
}
