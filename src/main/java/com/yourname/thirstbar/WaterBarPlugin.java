/*
 * Keeps a water level for each player in memory, drains it every 10 seconds at a rate set by the
 * player's biome, and shows it each second on the experience bar. Drinking a potion tagged as
 * dirty or clean water raises the level; right-clicking water with a glass bottle yields a tagged
 * bottle, dirty 80% of the time, and dirty bottles turn clean through furnace or campfire recipes.
 * At zero water a repeating damage task runs for that player, kept in damageTasks, until water
 * returns, the player dies or leaves, or respawns. Levels live in player.yml: loaded on join,
 * written every five minutes on an async thread and again on disable, with playerConfig accessed
 * under the plugin's own lock once tasks exist.
 */
package com.yourname.thirstbar;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.FluidCollisionMode;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.block.data.Waterlogged;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.FurnaceSmeltEvent;
import org.bukkit.event.inventory.FurnaceStartSmeltEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.CampfireRecipe;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class WaterBarPlugin extends JavaPlugin implements Listener {
    
    // NamespacedKeys for persistent data
    private static final NamespacedKey DIRTY_WATER_KEY = new NamespacedKey("thirstbar", "dirty_water");
    /**
     * Bottles are told apart only by which of these keys is present in their persistent data
     * container; the stored byte value is never read, and the display name and lore play no part
     * in the checks.
     */
    private static final NamespacedKey CLEAN_WATER_KEY = new NamespacedKey("thirstbar", "clean_water");
    
    // Random for water bottle purity
    private final Random random = new Random();
    
    // Configuration
    private FileConfiguration config;
    
    // Player data
    private final Map<UUID, Double> playerWater = new ConcurrentHashMap<>();
    /**
     * Touched only from main-thread events and scheduler tasks, so a plain HashMap; playerWater
     * above is concurrent because the async save iterates it while main-thread tasks update it.
     */
    private final Map<UUID, BukkitRunnable> damageTasks = new HashMap<>();
    /**
     * Filled once in onEnable: upper-cased biome names mapped to loss per 10-second tick, plus a
     * "DEFAULT" entry used when the biome has none.
     */
    private final Map<String, Double> biomeLossRates = new HashMap<>();
    
    // Data persistence
    private File playerDataFile;
    /**
     * In-memory copy of player.yml, read and written only inside synchronized blocks or methods on
     * this plugin once the async save tasks can run.
     */
    private FileConfiguration playerConfig;
    
    @Override
    public void onEnable() {
        // Save default config if not present
        saveDefaultConfig();
        config = getConfig();
        
        // Load biome loss rates
        loadBiomeLossRates();
        
        // Initialize data file
        playerDataFile = new File(getDataFolder(), "player.yml");
        // A failed create is only logged; loading and the rest of startup carry on either way.
        if (!playerDataFile.exists()) {
            try {
                playerDataFile.createNewFile();
            } catch (IOException e) {
                getLogger().severe("Could not create player.yml");
                e.printStackTrace();
            }
        }
        playerConfig = YamlConfiguration.loadConfiguration(playerDataFile);
        
        // Load all player data
        for (Player player : getServer().getOnlinePlayers()) {
            // Players already online at enable get no join event, so their levels are loaded here.
            loadPlayerData(player.getUniqueId());
        }
        
        // Register events
        getServer().getPluginManager().registerEvents(this, this);
        
        // Register crafting recipes
        registerCraftingRecipes();
        registerCampfireRecipes();
        
        // Start water depletion task (every 10 seconds)
        new BukkitRunnable() {
            @Override
            public void run() {
                // Entries stay in playerWater after a player leaves, so offline UUIDs are skipped
                // here but still written by the periodic save.
                for (UUID uuid : playerWater.keySet()) {
                    Player player = Bukkit.getPlayer(uuid);
                    if (player != null && player.isOnline()) {
                        updatePlayerThirst(player);
                    }
                }
            }
        }.runTaskTimer(this, 200L, 200L); // 200L = 10 seconds (20 ticks = 1 second)
        
        // Start water bar display update task (every second)
        new BukkitRunnable() {
            @Override
            public void run() {
                // Covers every online player, including any without an entry, who is shown as full
                // through the default of 100 in updateWaterBarDisplay.
                for (Player player : Bukkit.getOnlinePlayers()) {
                    updateWaterBarDisplay(player);
                }
            }
        }.runTaskTimer(this, 20L, 20L); // 20L = 1 second
        
        // Periodically save player data (every 5 minutes)
        new BukkitRunnable() {
            @Override
            public void run() {
                // The timer itself runs asynchronously and only schedules another async task that
                // does the copy and save.
                saveAllPlayerDataAsync();
            }
        }.runTaskTimerAsynchronously(this, 6000L, 6000L); // 6000L = 5 minutes
    }
    
    private void loadBiomeLossRates() {
        // Rates are subtracted once per 10-second tick: at the default 0.33 a full 100 reaches
        // zero after 304 ticks, about 50 minutes; hot 0.66 takes about 25 minutes, cold 0.16 about
        // 104.
        double hotLoss = config.getDouble("water-loss.hot-loss", 0.66);
        double coldLoss = config.getDouble("water-loss.cold-loss", 0.16);
        double defaultLoss = config.getDouble("water-loss.default-loss", 0.33);
        
        // Names are upper-cased so they match the biome name that updatePlayerThirst looks up; a
        // biome listed as both hot and cold ends with the cold rate, since that loop writes
        // second.
        for (String biome : config.getStringList("water-loss.hot-biomes")) {
            biomeLossRates.put(biome.toUpperCase(Locale.ROOT), hotLoss);
        }
        
        for (String biome : config.getStringList("water-loss.cold-biomes")) {
            biomeLossRates.put(biome.toUpperCase(Locale.ROOT), coldLoss);
        }
        
        // Default fallback
        biomeLossRates.put("DEFAULT", defaultLoss);
    }
    
    /**
     * Synchronized because playerConfig is shared with the async save tasks; a first-time player
     * gets the starting level written into player.yml, which is saved at once.
     */
    private synchronized void loadPlayerData(UUID uuid) {
        String key = uuid.toString();
        if (!playerConfig.contains(key)) {
            playerConfig.set(key + ".water", config.getInt("water-levels.starting-water", 100));
            savePlayerConfigAsync();
        }
        
        double waterLevel = playerConfig.getDouble(key + ".water", 
                config.getInt("water-levels.starting-water", 100));
        // On a rejoin the level in memory is newer than player.yml.
        playerWater.putIfAbsent(uuid, waterLevel);
    }
    
    /**
     * Writes only what playerConfig already holds; it does not copy current levels out of
     * playerWater, unlike saveAllPlayerDataAsync.
     */
    private void savePlayerConfigAsync() {
        // Saves run on another thread, so playerConfig is used under the plugin's lock.
        Bukkit.getScheduler().runTaskAsynchronously(this, () -> {
            synchronized (this) {
                try {
                    playerConfig.save(playerDataFile);
                } catch (IOException e) {
                    getLogger().severe("Failed to save player.yml");
                    e.printStackTrace();
                }
            }
        });
    }
    
    /**
     * Copies every in-memory level into playerConfig, then writes the file, all under the plugin
     * lock so it cannot overlap loadPlayerData, another save or onDisable; levels changed on the
     * main thread mid-copy may be saved with the old or new value.
     */
    private void saveAllPlayerDataAsync() {
        Bukkit.getScheduler().runTaskAsynchronously(this, () -> {
            synchronized (this) {
                for (Map.Entry<UUID, Double> entry : playerWater.entrySet()) {
                    playerConfig.set(entry.getKey().toString() + ".water", entry.getValue());
                }
                try {
                    playerConfig.save(playerDataFile);
                } catch (IOException e) {
                    getLogger().severe("Failed to save player.yml");
                    e.printStackTrace();
                }
            }
        });
    }
    
    /**
     * ExactChoice compares the whole item including its meta, so only bottles that match one built
     * by createWaterBottle(true) are accepted as input.
     */
    private void registerCampfireRecipes() {
        // Create campfire recipe for purifying dirty water
        CampfireRecipe campfireRecipe = new CampfireRecipe(
            new NamespacedKey(this, "purify_water_campfire"),
            createWaterBottle(false),  // Result: clean water
            new RecipeChoice.ExactChoice(createWaterBottle(true)),  // Input: dirty water
            0.35F,  // Experience
            1200    // Cooking time in ticks (60 seconds)
        );
        
        getServer().addRecipe(campfireRecipe);
    }
    
    /**
     * Registers the dirt crafting recipe and a 200-tick furnace recipe; the furnace result is also
     * replaced in onFurnaceCook.
     */
    private void registerCraftingRecipes() {
        // Shapeless recipe: glass bottle + dirt = dirty water
        ShapelessRecipe dirtyWater = new ShapelessRecipe(
            new NamespacedKey(this, "craft_dirty_water"),
            createWaterBottle(true)
        );
        
        // Shapeless, so one glass bottle and one dirt in any grid slots produce one dirty bottle.
        dirtyWater.addIngredient(Material.GLASS_BOTTLE);
        dirtyWater.addIngredient(Material.DIRT);
        
        getServer().addRecipe(dirtyWater);
        
        // A furnace takes dirty water only with this recipe.
        getServer().addRecipe(new FurnaceRecipe(new NamespacedKey(this, "purify_water_furnace"),
            createWaterBottle(false), new RecipeChoice.ExactChoice(createWaterBottle(true)), 0.35F, 200));
    }
    
    /**
     * Synchronized so an async save still running finishes before this final copy and save, which
     * is done directly on this thread rather than through the scheduler.
     */
    @Override
    public synchronized void onDisable() {
        // Save all player data
        for (Map.Entry<UUID, Double> entry : playerWater.entrySet()) {
            playerConfig.set(entry.getKey().toString() + ".water", entry.getValue());
        }
        try {
            playerConfig.save(playerDataFile);
        } catch (IOException e) {
            getLogger().severe("Failed to save player.yml on disable");
            e.printStackTrace();
        }
        
        // Cancel all tasks
        damageTasks.values().forEach(BukkitRunnable::cancel);
        // Cleared after cancelling so no stale task handles remain in the map.
        damageTasks.clear();
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage("Only players can use this command!");
            return true;
        }
        
        Player player = (Player) sender;
        
        if (cmd.getName().equalsIgnoreCase("water")) {
            if (args.length == 0) {
                player.sendMessage(ChatColor.YELLOW + "Usage: /water <check|give|help>");
                return true;
            }
            
            switch (args[0].toLowerCase(Locale.ROOT)) {
                case "check":
                    // A player without an entry reads as 100, and the shown maximum is fixed at
                    // 100 whatever water-levels.max-water is set to.
                    double waterLevel = playerWater.getOrDefault(player.getUniqueId(), 100.0);
                    player.sendMessage(ChatColor.AQUA + "Your water level: " + (int)waterLevel + "/100");
                    return true;
                    
                case "give":
                    if (!player.hasPermission("thirstbar.admin")) {
                        player.sendMessage(ChatColor.RED + "No permission!");
                        return true;
                    }
                    
                    if (args.length < 2) {
                        player.sendMessage(ChatColor.YELLOW + "/water give <clean|dirty>");
                        return true;
                    }
                    
                    // Any second argument other than "dirty", in any case, yields clean water,
                    // while the message echoes the argument: "/water give foo" gives clean water
                    // and says "Given foo water.".
                    boolean dirty = args[1].equalsIgnoreCase("dirty");
                    ItemStack item = createWaterBottle(dirty);
                    
                    // addItem returns the stacks that did not fit; only one stack is offered, so
                    // at most one leftover is dropped at the player's feet.
                    Map<Integer, ItemStack> leftover = player.getInventory().addItem(item);
                    if (!leftover.isEmpty()) {
                        player.getWorld().dropItemNaturally(
                            player.getLocation(), 
                            leftover.values().iterator().next()
                        );
                    }
                    
                    player.sendMessage(ChatColor.GREEN + "Given " + args[1].toLowerCase(Locale.ROOT) + " water.");
                    return true;
                    
                case "help":
                    player.sendMessage(ChatColor.GOLD + "Water Commands:");
                    player.sendMessage(ChatColor.YELLOW + "/water check " + ChatColor.WHITE + "- Check your water level");
                    player.sendMessage(ChatColor.YELLOW + "/water give <clean|dirty> " + ChatColor.WHITE + "- Give yourself water (admin only)");
                    player.sendMessage(ChatColor.YELLOW + "/water help " + ChatColor.WHITE + "- Show this help");
                    return true;
                    
                default:
                    player.sendMessage(ChatColor.RED + "Unknown command. Use /water help");
                    return true;
            }
        }
        return false;
    }
    
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        loadPlayerData(event.getPlayer().getUniqueId());
    }
    
    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent event) {
        UUID uuid = event.getPlayer().getUniqueId();
        // Cancel dehydration task on respawn
        BukkitRunnable task = damageTasks.remove(uuid);
        if (task != null) {
            task.cancel();
        }
    }
    
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        // Clicks pass through water, onto the block behind it or into the air.
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK && event.getAction() != Action.RIGHT_CLICK_AIR) return;
        // getItem is null when the hand used is empty.
        if (event.getItem() == null) return;
        if (event.getItem().getType() != Material.GLASS_BOTTLE) return;
        
        // Check if block is water (including waterlogged blocks)
        Block targetBlock = event.getPlayer().getTargetBlockExact(5, FluidCollisionMode.SOURCE_ONLY);
        if (targetBlock == null) return;
        
        Material blockType = targetBlock.getType();
        boolean isWaterBlock = false;
        
        if (blockType == Material.WATER) {
            isWaterBlock = true;
        } else if (targetBlock.getBlockData() instanceof Waterlogged) {
            Waterlogged waterlogged = (Waterlogged) targetBlock.getBlockData();
            if (waterlogged.isWaterlogged()) {
                isWaterBlock = true;
            }
        }
        
        if (!isWaterBlock) return;
        
        // Cancel the event so bottle doesn't just fill with vanilla water
        event.setCancelled(true);
        
        // Now fill the bottle with our custom water
        Player player = event.getPlayer();
        
        // Remove one glass bottle
        if (!removeOneGlassBottle(player)) return;
        
        // Determine purity (80% chance dirty, 20% chance clean)
        int chance = random.nextInt(100);
        ItemStack waterBottle;
        
        // nextInt(100) gives 0 to 99, so the 80 values 0 to 79 select dirty water.
        if (chance < 80) {
            // Dirty water (80% chance)
            waterBottle = createWaterBottle(true);
        } else {
            // Clean water (20% chance)
            waterBottle = createWaterBottle(false);
        }
        
        // Add to inventory or drop if full
        Map<Integer, ItemStack> leftover = player.getInventory().addItem(waterBottle);
        if (!leftover.isEmpty()) {
            player.getWorld().dropItemNaturally(
                player.getLocation(), 
                leftover.values().iterator().next()
            );
        }
    }
    
    /**
     * Takes one bottle from the lowest-numbered inventory slot holding any, not necessarily the
     * one in hand; returns false if none is found, and since the event is already cancelled the
     * player then gets nothing.
     */
    private boolean removeOneGlassBottle(Player player) {
        PlayerInventory inv = player.getInventory();
        for (int slot = 0; slot < inv.getSize(); slot++) {
            ItemStack item = inv.getItem(slot);
            if (item != null && item.getType() == Material.GLASS_BOTTLE) {
                if (item.getAmount() > 1) {
                    // The decremented stack is written back with setItem so the inventory holds
                    // the new amount.
                    item.setAmount(item.getAmount() - 1);
                    inv.setItem(slot, item);
                } else {
                    inv.setItem(slot, null);
                }
                return true;
            }
        }
        return false;
    }
    
    /**
     * Builds a POTION item named, tagged and lored as dirty or clean; if no meta is available the
     * untagged potion is returned, and it is ignored by onPlayerDrink and isDirtyWater.
     */
    private ItemStack createWaterBottle(boolean isDirty) {
        ItemStack bottle = new ItemStack(Material.POTION);
        PotionMeta meta = (PotionMeta) bottle.getItemMeta();
        if (meta == null) return bottle;
        
        NamespacedKey key = isDirty ? DIRTY_WATER_KEY : CLEAN_WATER_KEY;
        meta.setDisplayName(isDirty ? ChatColor.DARK_GRAY + "Dirty Water" : ChatColor.AQUA + "Clean Water");
        meta.getPersistentDataContainer().set(key, PersistentDataType.BYTE, (byte) 1);
        meta.setLore(isDirty 
            ? Collections.singletonList(ChatColor.GRAY + "Can be purified in a furnace or campfire")
            : Collections.singletonList(ChatColor.BLUE + "Safe to drink")
        );
        bottle.setItemMeta(meta);
        return bottle;
    }
    
    @EventHandler
    public void onPlayerDrink(PlayerItemConsumeEvent event) {
        // Untagged potions and other foods leave the level unchanged.
        if (event.getItem() == null || !event.getItem().hasItemMeta()) return;
        
        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();
        ItemStack consumedItem = event.getItem();
        
        // Check for dirty water
        if (consumedItem.getItemMeta().getPersistentDataContainer().has(DIRTY_WATER_KEY)) {
            // Config is read on every drink; the level is capped at max-water, so with 90 water
            // and a clean restore of 20 the result is min(100, 110) = 100.
            int maxWater = config.getInt("water-levels.max-water", 100);
            int restoreAmount = config.getInt("water-levels.dirty-water-restore", 5);
            
            // A player without an entry is treated as already at maximum, so the drink leaves them
            // at maximum.
            double currentWater = playerWater.getOrDefault(uuid, (double) maxWater);
            double newWater = Math.min(maxWater, currentWater + restoreAmount);
            playerWater.put(uuid, newWater);
            
            // Apply poison effect
            int poisonDuration = config.getInt("effects.dirty-water.poison-duration", 100);
            // Amplifier 0 is Poison I; the default 100-tick duration lasts 5 seconds.
            int poisonStrength = config.getInt("effects.dirty-water.poison-strength", 0);
            player.addPotionEffect(new PotionEffect(
                PotionEffectType.POISON, 
                poisonDuration, 
                poisonStrength
            ));
        } 
        // Check for clean water
        else if (consumedItem.getItemMeta().getPersistentDataContainer().has(CLEAN_WATER_KEY)) {
            int maxWater = config.getInt("water-levels.max-water", 100);
            int restoreAmount = config.getInt("water-levels.clean-water-restore", 20);
            
            double currentWater = playerWater.getOrDefault(uuid, (double) maxWater);
            double newWater = Math.min(maxWater, currentWater + restoreAmount);
            playerWater.put(uuid, newWater);
        }
    }
    
    @EventHandler
    public void onFurnaceStart(FurnaceStartSmeltEvent event) {
        // Only announces the start; the purified result is set in onFurnaceCook.
        if (isDirtyWater(event.getSource())) {
            notifyNearbyPlayers(event.getBlock(), ChatColor.GOLD + "Water purification started...");
        }
    }
    
    @EventHandler
    public void onFurnaceCook(FurnaceSmeltEvent event) {
        if (isDirtyWater(event.getSource())) {
            // The furnace result is replaced with a newly built clean bottle whenever the input is
            // tagged dirty.
            event.setResult(createWaterBottle(false));
            notifyNearbyPlayers(event.getBlock(), ChatColor.GREEN + "Water purified in furnace!");
        }
    }
    
    private boolean isDirtyWater(ItemStack item) {
        return item != null && item.hasItemMeta() && 
               item.getItemMeta().getPersistentDataContainer().has(DIRTY_WATER_KEY);
    }
    
    /**
     * getNearbyEntities takes half-extents, so players within 3 blocks on each axis of the block's
     * corner location see the message on their action bar.
     */
    @SuppressWarnings("deprecation")
    private void notifyNearbyPlayers(Block block, String message) {
        block.getWorld().getNearbyEntities(block.getLocation(), 3, 3, 3).stream()
            .filter(entity -> entity instanceof Player)
            .map(entity -> (Player) entity)
            .forEach(player -> player.spigot().sendMessage(
                ChatMessageType.ACTION_BAR,
                new TextComponent(message)
            ));
    }
    
    @SuppressWarnings("deprecation")
    private void updatePlayerThirst(Player player) {
        UUID uuid = player.getUniqueId();
        // A missing entry counts as full, 100.
        double currentWater = playerWater.getOrDefault(uuid, 100.0);
        
        // Get biome-specific loss rate
        String biomeName = player.getLocation().getBlock().getBiome().name().toUpperCase(Locale.ROOT);
        // Falls back from the biome's rate to the "DEFAULT" entry and then to 0.33.
        double lossRate = biomeLossRates.getOrDefault(
            biomeName, 
            biomeLossRates.getOrDefault("DEFAULT", 0.33)
        );
        
        // Deplete water
        double newWater = Math.max(0, currentWater - lossRate);
        playerWater.put(uuid, newWater);
        
        // Apply slowness effect when water is low (<= 10)
        if (newWater <= 10) {
            // 60 ticks is 3 seconds and this method runs every 10, so a player at 10 or below is
            // slowed for about 3 of every 10 seconds; the flags mark it ambient and hide its
            // particles.
            int slownessDuration = 60; // 3 seconds
            player.addPotionEffect(new PotionEffect(
                PotionEffectType.SLOWNESS, 
                slownessDuration, 
                0, 
                true, 
                false
            ));
        }
        
        // Notify player when water is low (<= 20)
        if (newWater <= 20 && newWater > 0 && player.getGameMode() != GameMode.CREATIVE) {
            // Only this warning skips creative players; slowness and dehydration damage do not
            // check game mode.
            player.spigot().sendMessage(
                ChatMessageType.ACTION_BAR,
                new TextComponent(ChatColor.YELLOW + "Low water! (" + (int)newWater + "/100)")
            );
        }
        
        // Start dehydration damage if water hits 0
        if (newWater <= 0 && !damageTasks.containsKey(uuid)) {
            startDehydrationTask(player);
        }
        
        // Stop dehydration if player has water again
        if (newWater > 0 && damageTasks.containsKey(uuid)) {
            BukkitRunnable task = damageTasks.remove(uuid);
            if (task != null) {
                task.cancel();
            }
        }
    }
    
    @SuppressWarnings("deprecation")
    private void startDehydrationTask(Player player) {
        UUID uuid = player.getUniqueId();
        // With the defaults, 2 damage (one heart) every 80 ticks, so every 4 seconds.
        int damageAmount = config.getInt("effects.dehydration.damage-amount", 2);
        long damageIntervalTicks = config.getLong("effects.dehydration.damage-interval-ticks", 80L);
        BukkitRunnable task = new BukkitRunnable() {
            @Override
            public void run() {
                // A missing entry counts as 1.0, treated as having water, so the task also ends
                // when the level is gone; on any stop it removes its own entry so a later empty
                // tick can start a new task.
                if (player.isOnline() && !player.isDead() && playerWater.getOrDefault(uuid, 1.0) <= 0) {
                    player.damage(damageAmount);
                    player.spigot().sendMessage(
                        ChatMessageType.ACTION_BAR,
                        new TextComponent(ChatColor.RED + "Dehydrated! (-" + (damageAmount / 2.0) + " hearts)")
                    );
                } else {
                    cancel();
                    damageTasks.remove(uuid);
                }
            }
        };
        
        // The zero delay makes the first hit come on the scheduler's next run rather than inline,
        // and the task is stored right after scheduling.
        task.runTaskTimer(this, 0L, damageIntervalTicks);
        damageTasks.put(uuid, task);
    }
    
    private void updateWaterBarDisplay(Player player) {
        UUID uuid = player.getUniqueId();
        double waterLevel = playerWater.getOrDefault(uuid, 100.0);
        // Scaled against a fixed 100 and clamped to 0 to 1 for setExp: 45.5 water gives 0.455, and
        // anything above 100 shows as a full bar.
        float waterPercentage = (float) Math.min(1.0, Math.max(0, waterLevel / 100.0));
        
        // Set experience bar (0.0 to 1.0)
        player.setExp(waterPercentage);
    }
}
