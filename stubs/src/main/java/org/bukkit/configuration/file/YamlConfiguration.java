// Stand-in for the Bukkit server API: a YAML file whose dotted paths are nested sections; SnakeYAML reads and writes it.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {

	public class Options {
		private boolean copyDefaults;

		public Options copyDefaults(boolean value) {
			copyDefaults = value;
			return this;
		}
	}

	private Map<String, Object> root = new LinkedHashMap<>();
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private final Options options = new Options();

	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration yaml = new YamlConfiguration();
		try (Reader in = Files.newBufferedReader(file.toPath())) {
			Map<String, Object> root = new Yaml().load(in);
			if (root != null) {
				yaml.root = root;
			}
		} catch (IOException e) { // a missing file gives an empty configuration
		}
		return yaml;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = root;
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(section.get(keys[i]) instanceof Map)) {
				section.put(keys[i], new LinkedHashMap<String, Object>());
			}
			section = (Map<String, Object>) section.get(keys[i]);
		}
		section.put(keys[keys.length - 1], value);
	}

	/**
	 * Reads only loaded or set values, with no fall-back to addDefault values, unlike Bukkit,
	 * which returns the default for an unset path.
	 */
	private Object get(String path) {
		Object value = root;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public void addDefault(String path, Object value) {
		defaults.put(path, value);
	}

	public Options options() {
		return options;
	}

	public void save(File file) throws IOException {
		if (options.copyDefaults) {
			defaults.forEach((path, value) -> {
				if (!contains(path)) {
					set(path, value);
				}
			});
		}
		file.getAbsoluteFile().getParentFile().mkdirs();
		DumperOptions dumper = new DumperOptions();
		dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = Files.newBufferedWriter(file.toPath())) {
			new Yaml(dumper).dump(root, out);
		}
	}
}
