/*
 * Drives the plugin end to end through a scripted server, asserting on everything the console and
 * players are shown. Each test calls start to build a server over a temporary root, then feeds
 * console lines to run. Both calls capture output into one shared buffer. Config files and saved
 * player data are rewritten on disk between restarts, covering reload, persistence and day-based
 * login bonuses. Any line to stop then start again simulates a server restart.
 */
package obviria.astimestealsmp;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

import standin.Main;

// Starts the plugin as the stand-in server does, then plays its players and console
class AsTimeStealSMPTest {
    @TempDir
    Path root;
    /**
     * Collects all console and player output; start and run reset it first, so each returns only
     * what that call produced.
     */
    private final ByteArrayOutputStream shown = new ByteArrayOutputStream();
    private Main server;

    private String start() throws Exception {
        shown.reset();
        // A new server is built on every start over the same root, so files written by an earlier
        // server or by config and backdate are what it loads.
        server = new Main(root.toFile(), new PrintStream(shown, true, UTF_8), getClass().getClassLoader());
        return shown.toString(UTF_8);
    }

    // What the console and the players were shown for these lines
    private String run(String... lines) {
        shown.reset();
        for (String line : lines) {
            // The line stop is not passed to run but calls stop, which disables the plugin and
            // lets its shutdown save be observed.
            if (line.equals("stop")) server.stop(); else server.run(line);
        }
        return shown.toString(UTF_8);
    }

    private File file(String name) {
        // An empty name resolves to the plugin folder itself, which config relies on.
        return root.resolve("plugins/AsTimeStealSMP/" + name).toFile();
    }

    private void config(String yaml) throws Exception {
        // Creates the plugin folder so a config can be written before the first start, as
        // timeCheckColoursAndWarnsByTimeLeft does.
        file("").mkdirs();
        Files.writeString(file("config.yml").toPath(), yaml);
    }

    // Moves every player's last login to a minute before midnight, the given number of calendar days back
    private void backdate(int days) throws Exception {
        Map<String, Map<String, Object>> data = new Yaml().load(Files.readString(file("playerdata.yml").toPath()));
        // For days 1 this is the start of today minus 60000 ms, one minute before the most recent
        // midnight; for days 2 it is one minute before the midnight a day earlier.
        long login = LocalDate.now().minusDays(days - 1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() - 60_000;
        data.values().forEach(player -> player.put("lastLogin", login));
        Files.writeString(file("playerdata.yml").toPath(), new Yaml().dump(data));
    }

    @Test
    void enableWritesFilesDisableSavesEveryoneAndTimesSurviveRestart() throws Exception {
        assertTrue(start().contains("AsTimeStealSMP v1.0.0 - ENABLED"));
        assertTrue(file("config.yml").exists() && file("playerdata.yml").exists());
        run("join Alice", "join Bob", "kill Bob Alice");
        // Deleting the data file first proves that the save on disable writes both players held in
        // memory, rather than an old file surviving.
        assertTrue(file("playerdata.yml").delete());
        assertTrue(run("stop").contains("AsTimeStealSMP v1.0.0 - DISABLED"));
        assertEquals(2, new Yaml().<Map<?, ?>>load(Files.readString(file("playerdata.yml").toPath())).size());
        start();
        // 150 is the 120 starting minutes plus the 30 Alice stole from Bob, read back after the
        // restart.
        assertTrue(run("join Alice").contains("You have 150 minutes remaining."));
    }

    @Test
    void mainCommandHelpInfoReloadTimeleftTimeoutAndTabCompletion() throws Exception {
        start();
        run("join Alice", "join Bob", "op Bob");
        String help = run("as Alice astimestealsmp");
        assertTrue(help.contains("[Alice] §e/astimestealsmp info"));
        // A non-op player's help lists neither admin subcommand, and Bob, made op, sees both.
        assertFalse(help.contains("reload") || help.contains("timeout"));
        help = run("as Bob astimestealsmp");
        assertTrue(help.contains("/astimestealsmp reload") && help.contains("/astimestealsmp timeout"));
        assertTrue(run("astimestealsmp info").contains("Starting Time: §a120 minutes"));

        config("starting-time: 200\n");
        assertTrue(run("as Alice astimestealsmp reload").contains("don't have permission to reload"));
        assertTrue(run("as Bob astimestealsmp reload").contains("[Bob] §aAsTimeStealSMP configuration reloaded!"));
        assertTrue(run("astimestealsmp info").contains("Starting Time: §a200 minutes"));

        assertTrue(run("astimestealsmp timeleft").contains("can only be used by players"));
        assertTrue(run("as Alice astimestealsmp timeleft").contains("Your remaining time: §f02h 00m"));
        assertTrue(run("as Alice astimestealsmp timeout").contains("don't have permission to use this command"));
        assertTrue(run("as Bob astimestealsmp timeout").contains("Current Action: §aKICK"));
        assertTrue(run("as Alice astimestealsmp what").contains("Unknown subcommand"));

        assertEquals("[info, timeleft]", run("tab Alice astimestealsmp ").trim());
        // Bob's capital T still matches both entries, so completion matches prefixes regardless of
        // case.
        assertEquals("[timeleft, timeout]", run("tab Bob astimestealsmp T").trim());
        assertEquals("[]", run("tab Bob astimestealsmp info ").trim());
    }

    @Test
    void timeCheckColoursAndWarnsByTimeLeft() throws Exception {
        config("starting-time: 31\n");
        start();
        run("join Alice");
        String shown = run("as Alice astimesteal");
        assertTrue(shown.contains("Time Remaining: §f§f00h 31m") && !shown.contains("running low"));
        // 1200 ticks take one minute off, 31 to 30, which is where the low-time warning appears;
        // 24000 more ticks take twenty, leaving 10.
        shown = run("tick 1200", "as Alice astimesteal");
        assertTrue(shown.contains("§e00h 30m") && shown.contains("Your time is running low!"));
        assertTrue(run("tick 24000", "as Alice astimesteal").contains("§c00h 10m"));
        assertTrue(run("astimesteal").contains("can only be used by players"));
    }

    @Test
    void timeLeftOfAnotherPlayer() throws Exception {
        start();
        run("join Alice", "join Bob");
        assertTrue(run("timeleft").contains("Usage: /timeleft <player>"));
        assertTrue(run("timeleft Zed").contains("Player 'Zed' not found or not online."));
        assertTrue(run("as Bob timeleft Alice").contains("[Bob] §6⏳ Alice's Time: §f§f02h 00m"));
    }

    @Test
    void killStealsTimeAndDeathCostsOnlyWhenEnabled() throws Exception {
        start();
        run("join Alice", "join Bob");
        String shown = run("kill Bob Alice", "timeleft Bob");
        assertTrue(shown.contains("[Alice] §a⏳ You gained 30 minutes! New total: 150 minutes"));
        // With death cost off Bob keeps his full 02h 00m after being killed.
        assertTrue(shown.contains("[Bob] §c☠ You were killed by Alice!") && shown.contains("§f02h 00m"));
        assertTrue(shown.contains("[Bob] §e⚔ Alice stole time from Bob!"));
        shown = run("kill Alice", "timeleft Alice");
        // A kill line with only a victim costs Alice nothing and reports no theft.
        assertTrue(shown.contains("§f02h 30m") && !shown.contains("stole"));

        config("time-on-death-enabled: true\n");
        run("astimestealsmp reload");
        shown = run("kill Bob Alice", "timeleft Bob");
        // Once death cost is on, Bob drops from 120 to 105 minutes, shown as 01h 45m.
        assertTrue(shown.contains("lost 15 minutes!") && shown.contains("§f01h 45m"));
    }

    @Test
    void joinGivesStartingTimeThenDailyAndStreakBonuses() throws Exception {
        start();
        assertTrue(run("join Alice").contains("You start with 120 minutes."));
        // A second join on the same calendar day pays no bonus.
        assertFalse(run("quit Alice", "join Alice").contains("Bonus"));
        run("stop");
        backdate(1);
        start();
        assertTrue(run("join Alice").contains("Streak Bonus (1 days): 5 minutes"));
        run("stop");
        backdate(1);
        start();
        String shown = run("join Alice");
        assertTrue(shown.contains("Daily Login Bonus: 10 minutes") && shown.contains("Streak Bonus (2 days): 10 minutes"));
        run("stop");
        // Two days back breaks the run of consecutive days, so this join resets the streak.
        backdate(2);
        start();
        shown = run("join Alice");
        assertTrue(shown.contains("New total: 165 minutes") && shown.contains("Your login streak has been reset."));
    }

    @Test
    void timePassesEveryMinuteAndRunsOutPerTimeoutAction() throws Exception {
        config("starting-time: 11\n");
        start();
        run("join Alice");
        assertTrue(run("tick 20").contains("[Alice ACTION_BAR] §6⏳ Time Left: §f00h 11m"));
        // The 20 earlier ticks plus 1180 make the 1200 that take 11 minutes down to 10, triggering
        // the warning.
        assertTrue(run("tick 1180").contains("WARNING: You only have 10 minutes left!"));

        for (String action : new String[] {"BAN", "KICK", "SPECTATOR"}) {
            run("stop");
            // Removing saved data makes Alice a new player again with the one-minute starting
            // time.
            Files.delete(file("playerdata.yml").toPath());
            config("starting-time: 1\ntimeout-action: " + action + "\n");
            start();
            String shown = run("join Alice", "tick 1200", "timeleft Alice", "join Alice");
            assertTrue(shown.contains("Your time has run out!"));
            // Only BAN blocks the rejoin, and only SPECTATOR keeps Alice online to be shown as
            // timed out; KICK shows neither.
            assertEquals(action.equals("BAN"), shown.contains("Alice is banned from this server"));
            assertEquals(action.equals("SPECTATOR"), shown.contains("Alice's game mode is now SPECTATOR"));
            assertEquals(action.equals("SPECTATOR"), shown.contains("Alice's Time: §f§c00h 00m (TIMED OUT)"));
        }
    }
}
