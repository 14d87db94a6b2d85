// Stand-in for Bukkit's FileConfiguration: dotted paths into nested maps, saved as YAML with snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public abstract class FileConfiguration {
    protected Map<String, Object> root = new LinkedHashMap<>();

    private Object get(String path) {
        Object node = root;
        for (String part : path.split("\\.")) {
            if (!(node instanceof Map<?, ?> map)) return null;
            node = map.get(part);
        }
        return node;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number number ? number.intValue() : def;
    }

    public long getLong(String path, long def) {
        return get(path) instanceof Number number ? number.longValue() : def;
    }

    public double getDouble(String path, double def) {
        return get(path) instanceof Number number ? number.doubleValue() : def;
    }

    public List<String> getStringList(String path) {
        // Every element becomes text, maps included; Bukkit keeps only strings and primitive
        // values.
        return get(path) instanceof List<?> list ? list.stream().map(String::valueOf).toList() : new ArrayList<>();
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        Map<String, Object> map = root;
        String[] parts = path.split("\\.");
        for (int i = 0; i < parts.length - 1; i++) {
            map = (Map<String, Object>) map.compute(parts[i],
                (key, old) -> old instanceof Map ? old : new LinkedHashMap<String, Object>());
        }
        // Stores null, where Bukkit removes the key.
        map.put(parts[parts.length - 1], value);
    }

    public void save(File file) throws IOException {
        // Makes no parent folders, unlike Bukkit's save.
        Files.writeString(file.toPath(), new Yaml().dump(root));
    }
}
