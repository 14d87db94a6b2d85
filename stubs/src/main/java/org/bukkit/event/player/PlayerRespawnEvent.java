// Stand-in for Bukkit's PlayerRespawnEvent: a player respawns after dying.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public record PlayerRespawnEvent(Player getPlayer) {
}
