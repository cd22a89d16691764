package me.fernando.login.util;

import java.io.File;
import java.util.logging.Level;

import me.fernando.login.main;

import org.bukkit.configuration.file.YamlConfiguration;

public class config {
	
	public static File configfile = new File("plugins/LoginVIP/config.yml"); // Archivo de Configuracion
	
	public static String login = "&aUsa /login <contraseña>  para loguearte";  // uso del comando login
	public static String changepassword ="&aUsa /changepassword <antugua> <nueva>"; // uso del comando changepassword
	public static String nopermiso = "&cTu no tienes permiso de ejecutar este comando";  // no tiene permso
	public static String contraseñaincorrecta = "&cContraseña incorrecta";  // contraseña incorrecta 
	public static String register = "&aRegistrate /register <Clave>";  // El jugadores no esta registrado
	public static String already = "&cTu ya estas registrado";// El jugador ya esta registrado
	public static String correcto = "&a&lTe has logueado correctamente";// El jugador se ha logueado correctamente
	
	// Cargamos los datos de configuracion
	
	public static void load() { // cargamos los datos de configuracion
		// A missing file is first written from the default values in the fields above, so every
		// key read below exists.
		if (!configfile.exists()) {
			save();
		}

		// Each key is read without a fallback, so a key absent from the file sets its field to
		// null.
		YamlConfiguration YamlFile = YamlConfiguration.loadConfiguration(configfile);

		contraseñaincorrecta = YamlFile.getString("strings.passincorrect");	
		login = YamlFile.getString("strings.login");
		nopermiso = YamlFile.getString("strings.nopermisos");
		changepassword = YamlFile.getString("strings.changepassword");
		register = YamlFile.getString("strings.register");
		already = YamlFile.getString("strings.already");
		correcto = YamlFile.getString("strings.correcto");

	}
	
	/**
	 * Replaces the whole file with the current field values. The keys under "strings." must match
	 * the ones read in load().
	 */
	public static void save() { // guardamos la configuracion
		YamlConfiguration YamlFile = new YamlConfiguration();
		
		YamlFile.set("crete by:", "Autor Ejemplo");
		YamlFile.set("strings.nopermisos", config.nopermiso);
		YamlFile.set("strings.login", config.login);
		YamlFile.set("strings.changepassword", config.changepassword);
		YamlFile.set("strings.register", config.register);
		YamlFile.set("strings.passincorrect", config.contraseñaincorrecta);
		YamlFile.set("strings.already", config.already);
		YamlFile.set("strings.correcto", config.correcto);
		YamlFile.set("Players.Jugador1.pass","1234");
		YamlFile.set("Players.Jugador1.ip","127.0.0.1");
		try {
			YamlFile.save(configfile);
			main.log.log(Level.INFO, "Config Cargada");
		} catch (Exception e) {
			main.log.log(Level.WARNING, "Error Cargando la configuracion: " + e.getMessage());
		}

	}
	
	/**
	 * ruta is a dotted path, for example "strings.login".
	 */
	public static void setString(String ruta, Object valor) { // cambiar un valor desde el archivo de configuracion
		YamlConfiguration YamlFile = YamlConfiguration.loadConfiguration(configfile);
		YamlFile.set(ruta, valor);
		try {
			YamlFile.save(configfile);
			main.log.log(Level.INFO, "Config Cargada");
		} catch (Exception e) {
			main.log.log(Level.WARNING, "Error Cargando la configuracion: " + e.getMessage());
		}

		// Reloads the file so the static fields show the new value. This runs even when the save
		// failed.
		load();
	}
	
	/**
	 * Reads the file from disk on every call.
	 */
	public static YamlConfiguration  getConfig(){ // obtenemos todo el archivo de configuracion
		return YamlConfiguration.loadConfiguration(configfile);
	}


}
