// Stand-in for Bukkit's JavaPlugin: a plug-in's name, data folder, config.yml and server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {
    private Server server;
    private String name;
    private File dataFolder;
    private URLClassLoader loader;
    private FileConfiguration config;

    public void init(Server server, String name, File dataFolder, URLClassLoader loader) {
        this.server = server;
        this.name = name;
        this.dataFolder = dataFolder;
        this.loader = loader;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public Server getServer() { return server; }
    public String getName() { return name; }
    public File getDataFolder() { return dataFolder; }
    public Logger getLogger() { return Logger.getLogger(name); }

    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) return;
        dataFolder.mkdirs();
        // A missing bundled config.yml gives a NullPointerException here, where Bukkit throws
        // IllegalArgumentException.
        try (InputStream in = loader.findResource("config.yml").openStream()) {
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            // Unlike Bukkit, the bundled config.yml is not applied as defaults, so keys missing
            // from the file stay unset.
            config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        }
        return config;
    }
}
