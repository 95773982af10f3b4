/* Stand-in for the Bukkit API: a YAML configuration read by dotted paths, falling back on the plug-in's own defaults. */
package org.bukkit.configuration.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Map<String, Object> root;
    private final FileConfiguration defaults;

    private FileConfiguration(Map<String, Object> root, FileConfiguration defaults) {
        this.root = root == null ? new LinkedHashMap<>() : root;
        this.defaults = defaults;
    }

    /** Reads the file (empty when absent), with the YAML at defaultsUrl, when there is one, as defaults. */
    public static FileConfiguration load(Path file, URL defaultsUrl) throws IOException {
        FileConfiguration defaults = null;
        if (defaultsUrl != null) {
            try (InputStream in = defaultsUrl.openStream()) {
                defaults = new FileConfiguration(new Yaml().load(in), null);
            }
        }
        if (!Files.exists(file)) return new FileConfiguration(null, defaults);
        try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return new FileConfiguration(new Yaml().load(in), defaults);
        }
    }

    public void save(Path file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Files.createDirectories(file.getParent());
        try (Writer out = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
            new Yaml(options).dump(root, out);
        }
    }

    private Object get(String path) {
        Object node = root;
        for (String key : path.split("\\.")) node = node instanceof Map<?, ?> map ? map.get(key) : null;
        // Missing paths fall back to the defaults even when getInt or getString is given its own
        // def; Bukkit's versions that take a def return def directly.
        return node == null && defaults != null ? defaults.get(path) : node;
    }

    public int getInt(String path) {
        return getInt(path, 0);
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number number ? number.intValue() : def;
    }

    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value == null ? def : value.toString();
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> node = root;
        for (int i = 0; i < keys.length - 1; i++) {
            node = (Map<String, Object>) node.computeIfAbsent(keys[i], key -> new LinkedHashMap<String, Object>());
        }
        // A null value is stored as a null entry here, whereas Bukkit removes the key.
        node.put(keys[keys.length - 1], value);
    }
}
