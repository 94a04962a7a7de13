// Stand-in for the Bukkit server API, not the real one: only what AsTimeStealSMP calls.
package org.bukkit;

public enum GameMode { SPECTATOR }
