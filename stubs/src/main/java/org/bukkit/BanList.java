// Stand-in for the Bukkit server API, not the real one: only what AsTimeStealSMP calls.
package org.bukkit;

import java.util.Date;
import java.util.Set;
import java.util.TreeSet;

public class BanList {
    public enum Type { NAME }

    private final Set<String> names = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);

    /**
     * Reason, expiry and source are ignored, unlike Bukkit.
     */
    public void addBan(String target, String reason, Date expires, String source) {
        names.add(target);
    }

    public boolean isBanned(String target) {
        return names.contains(target);
    }
}
