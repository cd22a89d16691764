/*
 * Checks that config.load on a folder without the config file writes the default file, reading
 * back the author key, two strings and player Jugador1's password and IP.
 */
package me.fernando.login.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class configTest {

	@BeforeEach
	void freshFolder() {
		config.configfile.delete();
	}

	@Test
	void loadOnAFreshFolderWritesTheDefaultFile() {
		config.load();
		YamlConfiguration file = config.getConfig();
		assertEquals("Autor Ejemplo", file.getString("crete by:"));
		assertEquals("&cContraseña incorrecta", file.getString("strings.passincorrect"));
		assertEquals("&aRegistrate /register <Clave>", file.getString("strings.register"));
		assertEquals("1234", file.getString("Players.Jugador1.pass"));
		assertEquals("127.0.0.1", file.getString("Players.Jugador1.ip"));
	}
}
