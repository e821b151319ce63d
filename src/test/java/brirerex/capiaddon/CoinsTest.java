package brirerex.capiaddon;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.sql.ResultSet;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

// The stand-in server loads the built plug-in by its plugin.yml; Alice is an operator.
class CoinsTest {
	/**
	 * Player and console messages are printed to System.out, so this buffer collects all chat
	 * output.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private StandInServer server;

	@BeforeEach
	void start() throws Exception {
		// Removing the config makes the enable test see the default copied again from the jar.
		new File("plugins/Coins/config.yml").delete();
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		server = new StandInServer(new File("target/classes"));
		capi.executeUpdate("DELETE FROM coins");
		server.run("join Alice");
		server.run("op Alice");
	}

	@AfterEach
	void stop() throws Exception {
		server.run("stop");
	}

	/**
	 * The buffer is reset first, so the result holds only these lines' output; setup output stays
	 * visible only to enable, which reads the buffer directly.
	 */
	private String run(String... lines) throws Exception {
		out.reset();
		for (String line : lines) {
			server.run(line);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	/**
	 * Renders rows as "Name=coins " sorted by name, each with a trailing space, e.g. "Alice=0
	 * Bob=7 ".
	 */
	private String rows() throws Exception {
		ResultSet rs = capi.executeQuery("SELECT PlayerName, PlayerCoin FROM coins ORDER BY PlayerName");
		String rows = "";
		while (rs.next()) {
			rows += rs.getString(1) + "=" + rs.getInt(2) + " ";
		}
		return rows;
	}

	@Test
	void enable() throws Exception {
		assertTrue(new File("plugins/Coins/config.yml").exists());
		assertTrue(out.toString(StandardCharsets.UTF_8).contains("Succesfully connected"));
		assertTrue(capi.conn.isValid(1));
	}

	@Test
	void joinKeepsBalance() throws Exception {
		run("join Bob");
		assertEquals("Alice=0 Bob=0 ", rows());
		// The second join of Bob must leave his 7 coins in place rather than reset the row to 0.
		run("Alice /coins add Bob 7", "join Bob");
		assertEquals("Alice=0 Bob=7 ", rows());
	}

	@Test
	void usage() throws Exception {
		// Five pieces means the usage text holds four occurrences of "§c/coins ".
		assertEquals(5, run("Alice /coins").split("§c/coins ").length);
	}

	@Test
	void get() throws Exception {
		assertTrue(run("Alice /coins add Alice 5", "Alice /coins get Alice").contains("Hrac §cAlice§7 ma nyni §e5"));
		assertTrue(run("Alice /coins get Nobody").contains("ma nyni §e0"));
		// Every statement the join and the commands opened is closed again.
		assertEquals(0, capi.conn.getClass().getMethod("getActiveStatementCount").invoke(capi.conn));
	}

	@Test
	void addRemoveSet() throws Exception {
		// The reply names the amount just added (3), not the new total of 8.
		assertTrue(run("Alice /coins add Alice 5", "Alice /coins add Alice 3").contains("bylo pridano §e3"));
		assertEquals("Alice=8 ", rows());
		run("Alice /coins remove Alice 10");
		// Removing 10 from 8 goes below zero, giving -2.
		assertEquals("Alice=-2 ", rows());
		run("Alice /coins set Alice 100");
		assertEquals("Alice=100 ", rows());
	}

	@Test
	void noPermission() throws Exception {
		// Bob is not an operator, so his add is refused and his row stays 0.
		assertTrue(run("join Bob", "Bob /coins add Bob 5").contains("[Bob] §7Na toto nemas opravneni!"));
		assertEquals("Alice=0 Bob=0 ", rows());
	}

	@Test
	void disable() throws Exception {
		run("stop");
		assertTrue(capi.conn.isClosed());
	}

	@Test
	void sqlHelpers() throws Exception {
		capi.updateData("coins", "PlayerCoin=9", "PlayerName='Alice'");
		assertEquals("Alice=9 ", rows());
		assertNull(capi.executeQuery("SELECT nope FROM coins"));
	}

	@Test
	void badNumbersChangeNothing() throws Exception {
		run("Alice /coins add Alice 5");
		// 3000000000 exceeds the int range and counts as not a number; pieces minus one gives the
		// number of error messages, here one per line.
		assertEquals(3, run("Alice /coins add Alice 3000000000", "Alice /coins set Alice x", "Alice /coins remove Alice x")
				.split("Pocet coinu musi byt cislo!").length - 1);
		assertEquals("Alice=5 ", rows());
	}

	@Test
	void otherArgumentsSendNothing() throws Exception {
		// No "§" in the output means none of these lines sent any message, not even the usage
		// text.
		assertFalse(run("Alice /coins pay Alice 5", "Alice /coins get", "Alice /coins add Alice").contains("§"));
	}
}
