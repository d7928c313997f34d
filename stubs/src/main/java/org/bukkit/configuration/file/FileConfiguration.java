// Stand-in for Bukkit's FileConfiguration (Minecraft 1.12 server API): a YAML file read through dotted paths, with defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final File file;
    private final Map<String, Object> root;
    private final Map<String, Object> defaults;
    private boolean copyDefaults;

    public FileConfiguration(File file, URL defaults) {
        this.file = file;
        try {
            root = file.exists() ? load(Files.newInputStream(file.toPath())) : new LinkedHashMap<String, Object>();
            this.defaults = defaults == null ? new LinkedHashMap<String, Object>() : load(defaults.openStream());
        } catch (IOException e) {
            throw new IllegalStateException("Cannot load " + file, e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> load(InputStream in) throws IOException {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            Map<String, Object> map = (Map<String, Object>) new Yaml().load(reader);
            return map == null ? new LinkedHashMap<String, Object>() : map;
        }
    }

    @SuppressWarnings("unchecked")
    private static Object find(Map<String, Object> map, String path) {
        Object value = map;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<String, Object>) value).get(key);
        }
        return value;
    }

    /** The value in the file, else the default. */
    public Object get(String path) {
        Object value = find(root, path);
        return value != null ? value : find(defaults, path);
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null || value instanceof Map || value instanceof List ? null : String.valueOf(value);
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        Object value = get(path);
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                list.add(String.valueOf(item));
            }
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        Map<String, Object> map = root;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = map.get(keys[i]);
            if (!(child instanceof Map)) {
                child = new LinkedHashMap<String, Object>();
                map.put(keys[i], child);
            }
            map = (Map<String, Object>) child;
        }
        if (value == null) {
            map.remove(keys[keys.length - 1]);
        } else {
            map.put(keys[keys.length - 1], value);
        }
    }

    /** Bukkit's options() object; here the configuration holds its one option itself. */
    public FileConfiguration options() {
        return this;
    }

    public FileConfiguration copyDefaults(boolean value) {
        copyDefaults = value;
        return this;
    }

    @SuppressWarnings("unchecked")
    private static void copyMissing(Map<String, Object> from, Map<String, Object> into) {
        for (Map.Entry<String, Object> e : from.entrySet()) {
            Object have = into.get(e.getKey());
            if (have == null) {
                into.put(e.getKey(), e.getValue() instanceof Map ? new LinkedHashMap<>((Map<String, Object>) e.getValue()) : e.getValue());
                have = into.get(e.getKey());
            }
            if (have instanceof Map && e.getValue() instanceof Map) {
                copyMissing((Map<String, Object>) e.getValue(), (Map<String, Object>) have);
            }
        }
    }

    /** Writes the file; with copyDefaults on, every default missing from it is written too. */
    public void save() {
        if (copyDefaults) {
            copyMissing(defaults, root);
        }
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getParentFile().mkdirs();
        try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            new Yaml(options).dump(root, writer);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot save " + file, e);
        }
    }
}
