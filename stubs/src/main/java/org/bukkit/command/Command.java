// Stand-in for Bukkit's Command: the name a plug-in declared in plugin.yml.
package org.bukkit.command;

public record Command(String getName) {
}
