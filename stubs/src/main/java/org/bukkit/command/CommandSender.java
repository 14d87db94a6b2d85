// Stand-in for Bukkit's CommandSender; one that is not a player is the console.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;

public class CommandSender {
    private final String name;
    private final List<String> messages = new ArrayList<>();

    public CommandSender(String name) {
        this.name = name;
    }

    public void sendMessage(String message) {
        messages.add(message);
        System.out.println(name + ": " + ChatColor.stripColor(message));
    }

    public List<String> getMessages() {
        return messages;
    }

    public String getName() {
        return name;
    }
}
