// Stand-in for Bukkit's PluginDescriptionFile (Minecraft 1.12 server API): the fields of a plugin.yml.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PluginDescriptionFile {
    private final Map<String, Object> yml;

    public PluginDescriptionFile(Map<String, Object> yml) {
        this.yml = yml;
    }

    public String getName() {
        // A missing key gives the text "null" here, where Bukkit rejects a plugin.yml without a
        // name, version or main.
        return String.valueOf(yml.get("name"));
    }

    public String getVersion() {
        return String.valueOf(yml.get("version"));
    }

    public String getMain() {
        return String.valueOf(yml.get("main"));
    }

    @SuppressWarnings("unchecked")
    public List<String> getAuthors() {
        List<String> authors = new ArrayList<>();
        if (yml.get("author") != null) {
            authors.add(String.valueOf(yml.get("author")));
        }
        if (yml.get("authors") != null) {
            authors.addAll((List<String>) yml.get("authors"));
        }
        return authors;
    }

    /** Command name to its settings (usage, description); empty when there are none. */
    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        Object commands = yml.get("commands");
        return commands == null ? Collections.<String, Map<String, Object>>emptyMap() : (Map<String, Map<String, Object>>) commands;
    }
}
