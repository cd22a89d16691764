/*
 * Drives the login plugin through the console Server stub as players and the console would,
 * comparing printed text with the expected lines. Before each test the config file is deleted, the
 * static login set is emptied and a fresh plugin is loaded, so no test depends on another.
 * main.log records are copied into a buffer so load messages can be counted. Ticks advance the
 * scheduler of the Server built for the current test.
 */
package me.fernando.login;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.logging.Handler;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import me.fernando.login.util.config;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Each job through the console server stand-in, as a player on the server would run it.
class mainTest {

	/**
	 * Exact printed texts, each ending in the newline that println adds.
	 */
	static final String REGISTER = "§aRegistrate /register <Clave>\n", LOGIN = "§aUsa /login <contraseña>  para loguearte\n",
			CORRECTO = "§a§lTe has logueado correctamente\n", NOPERMISO = "§cTu no tienes permiso de ejecutar este comando\n";

	/**
	 * JUnit builds one test instance per test, and this constructor repoints Bukkit's static
	 * server, so Bukkit.getScheduler in ticks reaches this test's scheduler.
	 */
	private final Server server = new Server();
	private final ByteArrayOutputStream log = new ByteArrayOutputStream();
	/**
	 * Formats main.log records into the log buffer that logged() searches.
	 */
	private final Handler handler = new StreamHandler(log, new SimpleFormatter());

	@BeforeEach
	void start() throws ReflectiveOperationException {
		// Deleting the file makes load write the default config, with Jugador1 and password 1234.
		config.configfile.delete();
		LogerPlayers.clearLogin();
		// Added before load so the enable message is caught.
		main.log.addHandler(handler);
		server.load();
	}

	@AfterEach
	void stop() {
		// main.log outlives the test, so without this each test's handler would stay attached and
		// keep collecting records.
		main.log.removeHandler(handler);
	}

	/**
	 * StreamHandler buffers, so flush comes first; the text is a regex, and limit -1 keeps
	 * trailing empty pieces, so "a X b X" split on X gives 3 pieces and a count of 2.
	 */
	private int logged(String text) {
		handler.flush();
		return log.toString().split(text, -1).length - 1;
	}

	/**
	 * Lines run in order; Server.line turns a thrown error into a printed "Error:" line, so
	 * failures appear in the returned text.
	 */
	private String run(String... lines) {
		return output(() -> {
			for (String line : lines) {
				server.line(line);
			}
		});
	}

	private String ticks(int ticks) {
		return output(() -> {
			for (int i = 0; i < ticks; i++) {
				Bukkit.getScheduler().tick();
			}
		});
	}

	/**
	 * System.out is put back in finally even if the action throws, and UTF-8 on both sides keeps §
	 * and ñ intact.
	 */
	private static String output(Runnable action) {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
		try {
			action.run();
		} finally {
			System.setOut(out);
		}
		return buffer.toString(StandardCharsets.UTF_8);
	}

	@Test
	void startWritesTheConfigAndEnablesThePlugin() {
		assertTrue(config.configfile.exists());
		assertEquals(1, logged("LoginVIP Cargado correctamente"));
	}

	@Test
	void registerStoresThePasswordAndTheIpAndLogsIn() {
		assertEquals("[ana] " + CORRECTO, run("join ana 127.0.0.5 loginVIP.login", "ana /register clave"));
		assertEquals("clave", config.getConfig().getString("Players.ana.pass"));
		assertEquals("127.0.0.5", config.getConfig().getString("Players.ana.ip"));
		assertTrue(LogerPlayers.ContainsLogin("ana"));
		assertEquals("[ana] §cTu ya estas registrado\n", run("ana /register otra"));
		// Two words after /register give the register prompt; eva lacks loginVIP.login and is
		// refused.
		assertEquals("[bob] " + REGISTER, run("join bob 127.0.0.6 loginVIP.login", "bob /register a b"));
		assertEquals("[eva] " + NOPERMISO, run("join eva 127.0.0.7", "eva /register x"));
	}

	@Test
	void loginTakesOnlyTheRightPassword() {
		assertEquals("[Jugador1] §cContraseña incorrecta\n[Jugador1] " + LOGIN,
				run("join Jugador1 127.0.0.5 loginVIP.login", "Jugador1 /login 999", "Jugador1 /login"));
		assertFalse(LogerPlayers.ContainsLogin("Jugador1"));
		assertEquals("[Jugador1] " + CORRECTO, run("Jugador1 /login 1234"));
		assertTrue(LogerPlayers.ContainsLogin("Jugador1"));
		assertEquals("[bob] " + REGISTER, run("join bob 127.0.0.6 loginVIP.login", "bob /login x"));
	}

	@Test
	void changepasswordNeedsTheOldPassword() {
		run("join Jugador1 127.0.0.5 loginVIP.login", "Jugador1 /login 1234");
		// Wrong old password, one argument (usage), then the right one, in that order.
		assertEquals("[Jugador1] §c§lPassword last incorrect\n[Jugador1] §cUsa:/changepassword <lastpass> <newpass>\n"
				+ "[Jugador1] §c§lPassword change correct\n", run("Jugador1 /changepassword mal nueva",
						"Jugador1 /changepassword nueva", "Jugador1 /changepassword 1234 nueva"));
		assertEquals("127.0.0.5", config.getConfig().getString("Players.Jugador1.ip"));
		assertEquals("[Jugador1] " + CORRECTO, run("Jugador1 /login nueva"));
	}

	@Test
	void loginvipManagesTheAccounts() {
		String help = "[root] §c---§aHelp Login Vip§c--- \n[root] §a/loginvip register <player> <password>\n"
				+ "[root] §a/loginvip changepassword <player> <new>\n[root] §a/loginvip check <player>\n[root] §a/loginvip reload\n";
		// No argument and an unknown sub-command both print the same help.
		assertEquals(help + help, run("join root 127.0.0.5 loginVIP.admin", "root /loginvip", "root /loginvip nada"));
		assertEquals("[root] player register correct\n[root] §cTu ya estas registrado\n[root] password change correct\n"
				+ "[root] player not register\n[root] §bPassword: 66\n[root] §bIP: 0.0.0.0\n[root] Player not register\n",
				run("root /loginvip register pepe 55", "root /loginvip register pepe 77", "root /loginvip changepassword pepe 66",
						"root /loginvip changepassword nadie 1", "root /loginvip check pepe", "root /loginvip check nadie"));
		// The console, though it holds every permission, gets the no-permission text for /login.
		assertEquals("[console] §bPassword: 1234\n[console] §bIP: 127.0.0.1\n[console] " + NOPERMISO,
				run("console /loginvip check Jugador1", "console /login 1234"));
		run("root /loginvip reload");
		// Reload runs the load again, so the enable message is now logged twice.
		assertEquals(2, logged("LoginVIP Cargado correctamente"));
		assertEquals("[eva] " + NOPERMISO, run("join eva 127.0.0.7", "eva /loginvip"));
	}

	@Test
	void setWritesTheConfigAndReloadsTheStrings() {
		// The string is kept in a static field and written to the file, so it is put back at the
		// end.
		String before = config.register;
		run("join root 127.0.0.5 loginVIP.admin", "root /set strings.register X", "join ana 127.0.0.6 loginVIP.login");
		assertEquals("[ana] X\n", run("ana /spawn"));
		assertEquals("[root] §aUse /set args args\n", run("root /set strings.register"));
		config.setString("strings.register", before);
	}

	@Test
	void loadAddsTheDefaultAndKeepsTheFile() {
		// ana has no loginVIP permission yet /load still runs.
		run("join ana 127.0.0.5", "ana /load");
		assertEquals("xd", config.getConfig().getString("lel"));
		assertEquals("1234", config.getConfig().getString("Players.Jugador1.pass"));
		assertEquals("&cTu ya estas registrado", config.getConfig().getString("strings.already"));
	}

	@Test
	void joinRemindsEveryFortyTicksUntilLogin() {
		run("join ana 127.0.0.5 loginVIP.login", "ana move 5 6 7", "join Jugador1 127.0.0.6 loginVIP.login");
		// No reminder comes in the first 39 ticks; at tick 40 both players are reminded and sent
		// to 0 0 0, not to where ana walked.
		assertEquals("", ticks(39));
		assertEquals("[ana] " + REGISTER + "ana teleported to 0.0 0.0 0.0\n[Jugador1] " + LOGIN
				+ "Jugador1 teleported to 0.0 0.0 0.0\n", ticks(1));
		run("ana /register clave");
		// Once ana has registered, only Jugador1 is reminded in the next 40 ticks.
		assertEquals("[Jugador1] " + LOGIN + "Jugador1 teleported to 0.0 0.0 0.0\n", ticks(40));
		run("Jugador1 /login 1234");
		assertEquals("", ticks(80));
	}

	@Test
	void quitLogsThePlayerOut() {
		run("join Jugador1 127.0.0.5 loginVIP.login", "Jugador1 /login 1234", "Jugador1 /login 1234", "quit Jugador1");
		assertFalse(LogerPlayers.ContainsLogin("Jugador1"));
		// After quit and a new join the player is held again.
		assertEquals("[Jugador1] " + LOGIN, run("join Jugador1 127.0.0.5 loginVIP.login", "Jugador1 /spawn"));
	}

	@Test
	void playersWithTheLoginPermissionAreHeldUntilLogin() {
		String[] actions = { "/spawn", "drop", "click", "interact", "pickup", "break" };
		String reminder = "[ana] " + REGISTER;
		// The /spawn command and every action are cancelled. /spawn prints only the reminder, drop
		// and click print "No drop item" then the reminder, interact prints the reminder, break
		// prints its own text then the reminder, and pickup prints nothing from the plugin.
		assertEquals(reminder + "[ana] §cNo drop item\n" + reminder + "ana drop cancelled\n[ana] §cNo drop item\n" + reminder
				+ "ana click cancelled\n" + reminder + "ana interact cancelled\nana pickup cancelled\n"
				+ "[ana] §cNo puedes romper sin loguiarte\n" + reminder + "ana break cancelled\n",
				run(("join ana 127.0.0.5 loginVIP.login\nana " + String.join("\nana ", actions)).split("\n")));
		run("ana /register clave");
		// Nothing is cancelled now; /spawn is no plugin command, so the only output is "Unknown
		// command".
		assertEquals("Unknown command\n", run(("ana " + String.join("\nana ", actions)).split("\n")));
		// Without loginVIP.login a player is never held.
		assertEquals("Unknown command\n", run(("join eva 127.0.0.7\neva " + String.join("\neva ", actions)).split("\n")));
	}

	@Test
	void consolaAddsElevenPlayersFindsJugador3AndListsThem() {
		String printed = output(() -> consola.main(new String[0]));
		assertTrue(printed.contains("Añadido: Jugador10\nSe a encontrado el Jugador3\nJugadoresJugador0\n"));
		assertTrue(printed.endsWith("JugadoresJugador9\nJugadoresJugador10\n"));
		assertEquals(11, LogerPlayers.LoginON.size());
	}
}
