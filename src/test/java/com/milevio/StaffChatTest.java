/*
 * Tests the staff-chat plug-in end to end by typing lines on a StandInServer's console and
 * comparing everything it prints. Each test gets a new server in its own temporary plugins folder,
 * so a config.yml written or changed by one test never reaches another. The only way a test reads
 * output is type(). It runs lines through handle() and then drains the shared buffer, so each
 * assertion sees only what was printed since the previous call. Player output carries a "[Name] "
 * prefix; console output has none.
 */
package com.milevio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.StandInServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Each job typed on the stand-in server's console, with the plug-in loaded from its plugin.yml.
 */
class StaffChatTest {

	/**
	 * JUnit supplies a new empty directory for each test, and start() creates the plug-in's
	 * "StaffChat" data folder under it.
	 */
	@TempDir
	File plugins;

	/**
	 * Written by the server's PrintStream and read, then emptied, by type(); both use this one
	 * buffer.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private StandInServer server;
	private String started;

	@BeforeEach
	void start() throws Exception {
		// Autoflush makes each println reach the buffer at once, and UTF-8 matches the charset
		// type() decodes with.
		server = new StandInServer(plugins, new PrintStream(out, true, "UTF-8"));
		server.start();
		// Keeps the enable greeting for the first test and empties the buffer, so later calls to
		// type() start clean.
		started = type();
	}

	/**
	 * Types the lines and returns all that was printed since the last call, colour codes left out.
	 */
	private String type(String... lines) throws Exception {
		for (String line : lines) {
			server.handle(line);
		}
		// Drops each section sign with the character after it, so "§a[Staff] hi" compares as
		// "[Staff] hi".
		String printed = new String(out.toByteArray(), StandardCharsets.UTF_8).replaceAll("\u00a7.", "");
		// Runs after the read, so the next call returns only its own lines' output.
		out.reset();
		return printed;
	}

	@Test
	void enablingGreetsTheConsoleAndWritesTheDefaultConfig() throws Exception {
		assertEquals("(!) StaffChatReloaded has been loaded. Version 1.3.3 Beta\n", started);
		assertTrue(new File(plugins, "StaffChat/config.yml").isFile());
		server.stop();
		assertEquals("(!) StaffChatReloaded has been disabled\n", type());
	}

	@Test
	void staffchatAloneTogglesOnThenOff() throws Exception {
		// B lacks staffchat.toggle, so B's bare /sc must print nothing at all.
		type("join A staffchat.send staffchat.toggle", "join B staffchat.send");
		assertEquals("[A] [Staff] Staff chat on.\n[A] [Staff] Staff chat off.\n", type("A /staffchat", "A /sc"));
		assertEquals("", type("B /sc"));
	}

	@Test
	void staffMessageReachesReceiveAndWildcardHoldersOnly() throws Exception {
		type("join A staffchat.send", "join B staffchat.receive", "join C staffchat.*", "join D");
		// Neither sender A nor permission-less D receives the message; the expected text keeps the
		// trailing space after "hi all".
		assertEquals("[B] [Staff] A (A): hi all \n[C] [Staff] A (A): hi all \n", type("A /sc hi all"));
	}

	@Test
	void toggledChatReachesReceiveHoldersAndNotThePublic() throws Exception {
		// The final "A /sc" switches toggle mode on before the chat line is typed.
		type("join A staffchat.send staffchat.toggle", "join B staffchat.receive", "join C", "A /sc");
		assertEquals("[B] [Staff] A (A): hello\n", type("A hello"));
		type("A /sc");
		assertEquals("[A] <A> hello\n[B] <A> hello\n[C] <A> hello\n", type("A hello"));
	}

	@ParameterizedTest
	@CsvSource({ "modchat, mc, Mod", "adminchat, ac, Admin", "helperchat, hc, Helper" })
	void chatMessageByNameOrAliasReachesItsReceiveHolders(String name, String alias, String prefix) throws Exception {
		// D holds only staffchat.receive, which does not reach these channels, so D must receive
		// nothing.
		type("join A staffchat." + alias + ".send", "join B staffchat." + alias + ".receive", "join C staffchat.*", "join D staffchat.receive");
		String line = "[" + prefix + "] A (A): hi \n";
		assertEquals("[B] " + line + "[C] " + line, type("A /" + name + " hi"));
		assertEquals("[B] " + line + "[C] " + line, type("A /" + alias + " hi"));
	}

	@ParameterizedTest
	@CsvSource({ "mc, Mod", "ac, Admin", "hc, Helper" })
	void toggledModeMovesChatToItsReceiveHolders(String alias, String mode) throws Exception {
		type("join A staffchat." + alias + ".send staffchat." + alias + ".toggle", "join B staffchat." + alias + ".receive", "join C");
		assertEquals("[A] [" + mode + "] " + mode + " chat on.\n", type("A /" + alias));
		assertEquals("[B] [" + mode + "] A (A): hello\n", type("A hello"));
		assertEquals("[A] [" + mode + "] " + mode + " chat off.\n", type("A /" + alias));
		assertEquals("[A] <A> hello\n[B] <A> hello\n[C] <A> hello\n", type("A hello"));
	}

	@Test
	void screloadPicksUpTheChangedConfig() throws Exception {
		// The file now sets only Prefix; every other key falls back to the bundled defaults.
		Files.write(new File(plugins, "StaffChat/config.yml").toPath(), "Prefix: '[New]'\n".getBytes(StandardCharsets.UTF_8));
		assertEquals("[A] [New] Config reloaded.\n", type("join A staffchat.reload", "A /screload"));
	}

	@Test
	void schelpListsTheCommands() throws Exception {
		String help = type("join A staffchat.about", "A /schelp");
		assertTrue(help.startsWith("[A] ===============>[StaffChat]<===============\n[A] /staffchat -> "));
		assertTrue(help.endsWith("[A] /schelp -> View this help\n"));
	}

	@Test
	void scversionShowsTheVersionAndAuthor() throws Exception {
		assertEquals("[A] =========>[StaffChat]<=========\n[A] Version 1.3.2 BETA\n[A] Report any type of bug please.\n[A] \n[A] Created by ExampleDev\n",
				type("join A staffchat.version", "A /scversion"));
	}

	@Test
	void withoutPermissionEachCommandSaysSo() throws Exception {
		String no = "[N] [Staff] You do not have permission.\n";
		// The mode commands refuse with the "[StaffChat]" prefix, while the other four use
		// "[Staff]".
		String mainNo = "[N] [StaffChat] You do not have permission.\n";
		assertEquals(no + no + no + no + mainNo + mainNo + mainNo,
				type("join N", "N /sc hi", "N /screload", "N /schelp", "N /scversion", "N /mc hi", "N /ac hi", "N /hc hi"));
	}

	@Test
	void theConsoleIsTurnedAwayFromEveryCommand() throws Exception {
		String[] lines = { "/sc", "/sc hi", "/screload", "/schelp", "/scversion", "/mc", "/ac hi", "/hc hi" };
		for (String line : lines) {
			// The third argument names the failing line in the assertion message.
			assertEquals("Hey! This command is only for ingame players\n", type(line), line);
		}
	}

}
