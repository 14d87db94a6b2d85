// Stand-in for a Minecraft server: one world, its players, plug-ins, recipes and a tick loop.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final File pluginsFolder;
    private final World world = new World();
    private final List<Player> players = new ArrayList<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, JavaPlugin> commands = new HashMap<>();
    private final Map<NamespacedKey, Recipe> recipes = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();

    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        // Every new Server takes over Bukkit's static calls, unlike Bukkit, which allows only one.
        Bukkit.setServer(this);
    }

    public void load(File jarOrFolder) throws Exception {
        // Reads plugin.yml, creates the main class, registers the declared command names and
        // enables it at once, without Bukkit's dependency and version checks.
        URLClassLoader loader = new URLClassLoader(new URL[] {jarOrFolder.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main"))
            .getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(pluginsFolder, name), loader);
        if (description.get("commands") instanceof Map<?, ?> declared) {
            declared.keySet().forEach(command -> commands.put(command.toString(), plugin));
        }
        plugins.add(plugin);
        plugin.onEnable();
    }

    public void stop() {
        // Only calls onDisable; Bukkit also cancels the plug-in's tasks and unregisters its
        // listeners.
        plugins.forEach(JavaPlugin::onDisable);
    }

    public Player join(String name) {
        Player player = new Player(name, new Location(world, 0, 64, 0));
        players.add(player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        String label = words[0].toLowerCase(Locale.ROOT);
        JavaPlugin plugin = commands.get(label);
        if (plugin == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else {
            // The boolean from onCommand is ignored here, whereas Bukkit sends the declared usage
            // text when it is false.
            plugin.onCommand(sender, new Command(label), words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
        }
    }

    public Collection<Player> getOnlinePlayers() {
        return players;
    }

    public Player getPlayer(UUID uuid) {
        return players.stream().filter(player -> player.getUniqueId().equals(uuid)).findFirst().orElse(null);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public void addRecipe(Recipe recipe) {
        recipes.put(recipe.getKey(), recipe);
    }

    public Recipe getRecipe(NamespacedKey key) {
        return recipes.get(key);
    }

    // Runs each line of standard input as the operator Alex's command, or "tick N".
    public static void main(String[] args) throws Exception {
        File folder = new File("plugins");
        Server server = new Server(folder);
        File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(jar);
        }
        Player alex = server.join("Alex");
        alex.setOp(true);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            line = line.strip();
            if (line.startsWith("tick ")) {
                server.tick(Integer.parseInt(line.substring(5).strip()));
            } else if (!line.isEmpty()) {
                server.dispatchCommand(alex, line.startsWith("/") ? line.substring(1) : line);
            }
        }
        server.stop();
    }
}
