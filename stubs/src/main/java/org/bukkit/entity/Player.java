// Stand-in for Bukkit's Player, with what it was shown kept in order.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.FluidCollisionMode;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player extends CommandSender {
    private final UUID uuid;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Map<PotionEffectType, PotionEffect> effects = new HashMap<>();
    private final List<String> actionBar = new ArrayList<>();
    private final Spigot spigot = new Spigot();
    private Location location;
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean op;
    private double health = 20;
    private float exp;

    public Player(String name, Location location) {
        super(name);
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = location;
    }

    public UUID getUniqueId() { return uuid; }
    public boolean isOnline() { return Bukkit.getOnlinePlayers().contains(this); }
    public Location getLocation() { return location; }
    public void teleport(Location location) { this.location = location; }
    public World getWorld() { return location.getWorld(); }
    public GameMode getGameMode() { return gameMode; }
    public void setGameMode(GameMode gameMode) { this.gameMode = gameMode; }
    public void setOp(boolean op) { this.op = op; }
    /**
     * Ignores the permission name and answers with op status, where Bukkit checks the permission
     * itself.
     */
    public boolean hasPermission(String permission) { return op; }
    public PlayerInventory getInventory() { return inventory; }
    public void addPotionEffect(PotionEffect effect) { effects.put(effect.getType(), effect); }
    public PotionEffect getPotionEffect(PotionEffectType type) { return effects.get(type); }
    public void damage(double amount) { health = Math.max(0, health - amount); }
    public double getHealth() { return health; }
    public boolean isDead() { return health <= 0; }
    public void setExp(float exp) { this.exp = exp; }
    public float getExp() { return exp; }
    public List<String> getActionBar() { return actionBar; }
    public Spigot spigot() { return spigot; }

    // Players here look straight down.
    public Block getTargetBlockExact(int maxDistance, FluidCollisionMode mode) {
        // Steps one whole block at a time down from eye height (y + 1.62) and ignores the mode, so
        // the first non-air block is hit, fluid or not, unlike Bukkit's ray trace along the look
        // direction.
        for (int down = 0; down < maxDistance; down++) {
            Block block = new Location(getWorld(), location.getX(), location.getY() + 1.62 - down, location.getZ()).getBlock();
            if (block.getType() != Material.AIR) return block;
        }
        return null;
    }

    public class Spigot {
        public void sendMessage(ChatMessageType type, BaseComponent component) {
            // Every message type goes into the action-bar list, not only ACTION_BAR.
            actionBar.add(component.toPlainText());
            System.out.println(getName() + " [" + type + "]: " + ChatColor.stripColor(component.toPlainText()));
        }
    }
}
