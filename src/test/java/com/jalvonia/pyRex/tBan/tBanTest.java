/*
 * Runs the plug-in inside the stub server: each test loads it from plugin.yml, sends tban command
 * lines as the console or as a player, logs players in, and then checks the static tBan.banned
 * map, the ban file at tBan.Path and the text printed so far. Players and the console both print
 * to System.out, which is captured in a buffer, so assertions match against all output of the test
 * up to that point. The map and the file outlive a test, so start clears both before a server is
 * created.
 */
package com.jalvonia.pyRex.tBan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

//Loads the plug-in as the console main does and drives it through commands and logins
class tBanTest {
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private ConsoleCommandSender console;
	private Server server;
	private JavaPlugin plugin;

	@BeforeEach
	void start() throws Exception{
		// Redirected before the plug-in loads, so text printed while it is enabled is captured
		// too.
		System.setOut(new PrintStream(out, true));
		// Looks up System.out at each call, so console messages reach the buffer.
		console = message -> System.out.println(message);
		// Both must be emptied before loadPlugin, because bansSavedOnDisableAreLoadedOnEnable
		// shows that enabling reads bans from this file.
		new File(tBan.Path).delete();
		tBan.banned.clear();
		server = new Server();
		plugin = server.loadPlugin();
	}

	@AfterEach
	void restoreOut(){
		// Without this, output from later test classes would be swallowed by this test's buffer.
		System.setOut(stdout);
	}

	private boolean run(CommandSender sender, String line){
		// Splits on single spaces, so "add Bob 5 min too loud" gives six arguments; false means
		// the executor rejected the command and the stub sent the usage text.
		return plugin.getCommand("tban").execute(sender, line.split(" "));
	}

	private String output(){
		return out.toString();
	}

	@Test
	void consoleBansOfflinePlayerWithReason(){
		assertTrue(run(console, "add Bob 5 min too loud"));
		tBanDataSet ban = tBan.banned.get("bob");
		assertEquals("console", ban.banSender);
		// Each reason word is followed by a space, so "too loud" is kept as "too loud ".
		assertEquals("too loud ", ban.banReason);
		assertEquals("too loud ", tBan.load().get("bob").banReason);
		run(console, "check bob");
		// Either time can show, because time passes between add and check and the left time is cut
		// to whole seconds.
		assertTrue(output().matches("(?s).*The player bob is tBanned for (4m 59s|5m 0s) by console for too loud.*"), output());
		assertNull(server.join("bob", false));
		assertTrue(output().contains("bob could not log in: [tBan] You can come back in "), output());
	}

	@Test
	void opBansOnlinePlayerByPartialName(){
		server.join("Bobby", false);
		Player ann = server.join("ann", true);
		// "bob" finds the online Bobby by prefix; the ban is keyed by the full lowercase name,
		// while the message repeats the typed name.
		assertTrue(run(ann, "ban bob 1 hour"));
		assertEquals("ann", tBan.banned.get("bobby").banSender);
		assertTrue(output().contains("Bobby was kicked: [tBan] You have been tBanned for"), output());
		assertTrue(output().contains("ann: \u00a76[tBan] \u00a7bbob\u00a7a has been tBanned for"), output());
		assertNull(server.getPlayer("Bobby"));
	}

	@Test
	void playerWithoutPermissionIsRefused(){
		// Not op, and the stub's hasPermission returns op, so the ban is refused.
		assertTrue(run(server.join("joe", false), "ban bob 1 hour"));
		assertTrue(output().contains("joe: \u00a76[tBan] You don't have sufficient permissions!"), output());
		assertTrue(tBan.banned.isEmpty());
	}

	@Test
	void listThenUnbanAndRemove(){
		Player ann = server.join("ann", true);
		run(console, "add amy 1 hour");
		run(ann, "ban ben 1 day");
		run(console, "list");
		assertTrue(output().matches("(?s).*\\[tBan\\] amy [0-9dhms ]+ by console for.*"), output());
		assertTrue(output().matches("(?s).*\\[tBan\\] ben [0-9dhms ]+ by ann for.*"), output());
		run(ann, "list");
		assertTrue(output().contains("ann: \u00a76[tBan] \u00a7bamy "), output());
		run(ann, "unban amy");
		assertTrue(output().contains("The player \u00a7bamy\u00a7a is no longer tBanned."), output());
		// Removes the key "ben", so the lookup ignores case, while the reply repeats "BEN" as
		// typed.
		run(console, "remove BEN");
		assertTrue(output().contains("[tBan] The player BEN is no longer tBanned."), output());
		assertTrue(tBan.banned.isEmpty());
		run(console, "check amy");
		assertTrue(output().contains("[tBan] The player amy is not tBanned."), output());
		run(ann, "check amy");
		assertTrue(output().contains("The player \u00a7bamy\u00a7a is not tBanned."), output());
		run(console, "unban carl");
		assertTrue(output().contains("[tBan] The player carl is not tBanned."), output());
		run(ann, "remove carl");
		assertTrue(output().contains("Error: The player \u00a7bcarl\u00a7a is not tBanned."), output());
	}

	@Test
	void helpAndTooFewArguments(){
		assertTrue(run(console, "help"));
		assertTrue(output().contains("[tBan] Example: /tban add exampleplayer 5 min"), output());
		Player ann = server.join("ann", true);
		assertTrue(run(ann, "?"));
		assertTrue(output().contains("ann: \u00a76[tBan] \u00a7eUsage: /tban"), output());
		// Without a unit the command returns false and the stub prints the usage line.
		assertFalse(run(console, "add bob 5"));
		assertFalse(run(ann, "check"));
		assertTrue(output().contains("ann: /tban [help|ban|add|check|list|unban|remove]"), output());
		assertTrue(tBan.banned.isEmpty());
	}

	@Test
	void bansSavedOnDisableAreLoadedOnEnable() throws Exception{
		run(server.join("ann", true), "ban carl 2 day rude");
		plugin.onDisable();
		tBan.banned.clear();
		// A new server and plug-in instance, so the ban can only have come from the file written
		// by onDisable.
		plugin = new Server().loadPlugin();
		assertEquals("rude ", tBan.banned.get("carl").banReason);
		Files.write(Paths.get(tBan.Path), "not a ban list".getBytes());
		plugin = new Server().loadPlugin();
		plugin.onDisable();
		// Content that cannot be parsed is kept under the same path plus ".unreadable" instead of
		// being lost.
		assertEquals("not a ban list", new String(Files.readAllBytes(Paths.get(tBan.Path + ".unreadable"))));
	}

	@Test
	void expiredBanLetsPlayerInAndIsRemoved(){
		// The ban ended one second ago, so the login must be allowed and the entry removed.
		tBan.banned.put("bob", new tBanDataSet(System.currentTimeMillis() - 1000, "console", ""));
		assertNotNull(server.join("bob", false));
		assertFalse(tBan.banned.containsKey("bob"));
	}

	@Test
	void banUnitLengths(){
		assertEquals(5000L, BanUnit.getTicks("sec", 5));
		assertEquals(60000L, BanUnit.getTicks("min", 1));
		assertEquals(3600000L, BanUnit.getTicks("hour", 1));
		assertEquals(86400000L, BanUnit.getTicks("day", 1));
		assertEquals(604800000L, BanUnit.getTicks("week", 1));
		assertEquals(2592000000L, BanUnit.getTicks("month", 1));
		// 31536000 s × 1000 × 100 = 3153600000000, beyond int range; it works because seconds is a
		// long.
		assertEquals(3153600000000L, BanUnit.getTicks("year", 100));
		assertEquals(0L, BanUnit.getTicks("fortnight", 3));
		assertFalse(run(console, "add bob 3 fortnight"));
		assertTrue(tBan.banned.isEmpty());
		// Passes only if the command lowercases the unit, since getTicks compares it with the
		// lowercase name.
		run(console, "add bob 5 MIN");
		long left = tBan.banned.get("bob").banEnd - System.currentTimeMillis();
		// 5 min is 300000 ms; the lower bound leaves one second for the time taken since the add.
		assertTrue(left > 299000 && left <= 300000, "left " + left);
	}

	@Test
	void timeLeftSplitsIntoDaysHoursMinutesSeconds(){
		// 86400 + 7200 + 180 + 4 = 93784 s; the extra 500 ms keeps the seconds at 4 after the few
		// milliseconds that pass.
		long end = System.currentTimeMillis() + ((86400 + 2 * 3600 + 3 * 60 + 4) * 1000L) + 500;
		assertEquals("1d 2h 3m 4s ", CommandListener.getTimeLeftShort(end));
		assertEquals("1 Day(s) 2 Hour(s) 3 Minute(s) 4 Second(s) ", CommandListener.getTimeLeft(end));
		assertEquals("5s ", CommandListener.getTimeLeftShort(System.currentTimeMillis() + 5500));
		// An end already in the past gives an empty string.
		assertEquals("", CommandListener.getTimeLeftShort(System.currentTimeMillis() - 5000));
	}
}
