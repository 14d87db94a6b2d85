/*
 * Exercises the ThirstBar plug-in end to end against the org.bukkit Server defined here. Each test
 * builds a fresh Server on a JUnit temporary plugins folder, loads the compiled plug-in from
 * target/classes and joins named players. It then drives the plug-in by dispatching commands,
 * firing events and advancing the scheduler tick by tick. Checks read back chat and action-bar
 * messages, items tagged in their persistent data, potion effects, health, the exp bar and the
 * YAML files under plugins/ThirstBar. Any file the plug-in should read when enabled has to be
 * written before start.
 */
package com.yourname.thirstbar;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.block.data.Waterlogged;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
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
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WaterBarPluginTest {
    /**
     * JUnit gives each test a new empty folder, so no player.yml or config.yml carries over
     * between tests; Server.load puts the plug-in's data in the subfolder named in plugin.yml.
     */
    @TempDir
    File plugins;
    /**
     * Each new Server also becomes the one Bukkit's static calls reach, so after the restart in
     * the save test only the second server is live.
     */
    Server server;

    /**
     * Players join only after onEnable, so the plug-in's join handling sees each of them; the list
     * keeps the order of the names given.
     */
    private List<Player> start(String... names) throws Exception {
        server = new Server(plugins);
        server.load(new File("target/classes"));
        return Stream.of(names).map(server::join).toList();
    }

    // Writes player.yml as an earlier run would have left it.
    private void savedLevels(Map<String, Double> levels) throws Exception {
        // The folder has to exist first, because save writes the file directly and makes no parent
        // folders.
        new File(plugins, "ThirstBar").mkdirs();
        YamlConfiguration saved = new YamlConfiguration();
        // A Player built only for its UUID, which depends on the name alone and so matches the one
        // join gives; each level lands under "<uuid>.water".
        levels.forEach((name, level) -> saved.set(new Player(name, null).getUniqueId() + ".water", level));
        saved.save(new File(plugins, "ThirstBar/player.yml"));
    }

    /**
     * Returns the newest message with colour codes removed. A command that sends nothing yields an
     * older message, and a sender with no messages at all throws IndexOutOfBoundsException.
     */
    private String said(CommandSender sender, String command) {
        server.dispatchCommand(sender, command);
        return ChatColor.stripColor(sender.getMessages().get(sender.getMessages().size() - 1));
    }

    /**
     * The plugin form of NamespacedKey lowercases the plug-in name, so keys the plug-in makes from
     * itself use thirstbar.
     */
    private static NamespacedKey key(String key) {
        return new NamespacedKey("thirstbar", key);
    }

    private static boolean has(ItemStack item, String key) {
        return item != null && item.getItemMeta().getPersistentDataContainer().has(key(key));
    }

    /**
     * Both bottle helpers take the item from a registered recipe's result, so the plug-in must be
     * enabled and the key bound to a recipe of the cast type.
     */
    private ItemStack dirtyBottle() {
        return ((ShapelessRecipe) server.getRecipe(key("craft_dirty_water"))).getResult();
    }

    private ItemStack cleanBottle() {
        return ((CampfireRecipe) server.getRecipe(key("purify_water_campfire"))).getResult();
    }

    private void call(Object event) {
        server.getPluginManager().callEvent(event);
    }

    /**
     * True when a handler cancelled the interaction, which these tests read as the plug-in taking
     * over the click.
     */
    private boolean use(Player player, ItemStack item, Action action) {
        PlayerInteractEvent event = new PlayerInteractEvent(player, action, item);
        call(event);
        return event.isCancelled();
    }

    @Test
    void enablingWritesTheFilesAndRegistersRecipes() throws Exception {
        start();
        assertTrue(new File(plugins, "ThirstBar/config.yml").isFile());
        assertTrue(new File(plugins, "ThirstBar/player.yml").isFile());
        ShapelessRecipe craft = (ShapelessRecipe) server.getRecipe(key("craft_dirty_water"));
        assertEquals(List.of(Material.GLASS_BOTTLE, Material.DIRT),
            craft.getIngredientList().stream().map(ItemStack::getType).toList());
        assertTrue(has(craft.getResult(), "dirty_water"));
        CampfireRecipe campfire = (CampfireRecipe) server.getRecipe(key("purify_water_campfire"));
        // Each purification recipe takes the exact tagged dirty bottle as its input.
        assertTrue(has(((RecipeChoice.ExactChoice) campfire.getInputChoice()).getItemStack(), "dirty_water"));
        assertTrue(has(campfire.getResult(), "clean_water"));
        FurnaceRecipe furnace = (FurnaceRecipe) server.getRecipe(key("purify_water_furnace"));
        assertTrue(has(((RecipeChoice.ExactChoice) furnace.getInputChoice()).getItemStack(), "dirty_water"));
    }

    @Test
    void waterCommandChecksHelpsAndRefusesTheConsole() throws Exception {
        Player alex = start("Alex").get(0);
        assertEquals("Your water level: 100/100", said(alex, "water check"));
        assertEquals("/water help - Show this help", said(alex, "water help"));
        assertEquals("Usage: /water <check|give|help>", said(alex, "water"));
        assertEquals("Unknown command. Use /water help", said(alex, "water drink"));
        assertEquals("Only players can use this command!", said(new CommandSender("CONSOLE"), "water check"));
    }

    @Test
    void giveHandsOperatorsNamedBottlesAndDropsThemWhenFull() throws Exception {
        List<Player> players = start("Alex", "Bob");
        Player alex = players.get(0);
        alex.setOp(true);
        // DIRTY in capitals shows the type is read without regard to case; the two gives fill
        // slots 0 and 1 in that order.
        assertEquals("Given clean water.", said(alex, "water give clean"));
        assertEquals("Given dirty water.", said(alex, "water give DIRTY"));
        ItemStack clean = alex.getInventory().getItem(0);
        ItemStack dirty = alex.getInventory().getItem(1);
        assertTrue(has(clean, "clean_water"));
        assertEquals(ChatColor.AQUA + "Clean Water", clean.getItemMeta().getDisplayName());
        assertTrue(has(dirty, "dirty_water"));
        assertEquals(ChatColor.DARK_GRAY + "Dirty Water", dirty.getItemMeta().getDisplayName());

        assertEquals("No permission!", said(players.get(1), "water give clean"));
        assertEquals("/water give <clean|dirty>", said(alex, "water give"));

        // With the bottles in 0 and 1, this takes slots 2 to 35, so the test expects the next
        // bottle to be dropped into the world instead.
        for (int slot = 2; slot < 36; slot++) {
            alex.getInventory().setItem(slot, new ItemStack(Material.DIRT));
        }
        said(alex, "water give dirty");
        assertTrue(has(alex.getWorld().getDrops().get(0), "dirty_water"));
    }

    @Test
    void glassBottleOnWaterOrAWaterloggedBlockFillsOneBottle() throws Exception {
        Player alex = start("Alex").get(0);
        PlayerInventory inventory = alex.getInventory();
        ItemStack bottles = new ItemStack(Material.GLASS_BOTTLE);
        bottles.setAmount(2);
        inventory.setItem(0, bottles);
        // Alex looks down at the block under him; a click passes through water.
        Block below = alex.getWorld().getBlockAt(0, 63, 0);
        // At y 64 the look starts at eye height 65.62 and walks down through blocks 65, 64 and 63.
        // All are still air, so nothing is targeted and the click goes through.
        assertFalse(use(alex, bottles, Action.RIGHT_CLICK_AIR));
        below.setType(Material.WATER);
        assertFalse(use(alex, new ItemStack(Material.DIRT), Action.RIGHT_CLICK_AIR));
        assertEquals(2, bottles.getAmount());
        // Dirt at water changed nothing, but a glass bottle at water is cancelled and uses one of
        // the two.
        assertTrue(use(alex, bottles, Action.RIGHT_CLICK_AIR));
        assertEquals(1, bottles.getAmount());

        below.setType(Material.OAK_SLAB);
        // The slab keeps this very Waterlogged object, so flipping its flag later changes the
        // block without setting it again.
        Waterlogged slabData = new Waterlogged();
        below.setBlockData(slabData);
        assertFalse(use(alex, bottles, Action.RIGHT_CLICK_BLOCK));
        slabData.setWaterlogged(true);
        assertTrue(use(alex, bottles, Action.RIGHT_CLICK_BLOCK));
        // Both glass bottles are used up; slots 0 and 1 each hold one filled bottle tagged dirty
        // or clean but not both, and slot 2 stays empty.
        for (int slot = 0; slot < 2; slot++) {
            assertTrue(has(inventory.getItem(slot), "dirty_water") ^ has(inventory.getItem(slot), "clean_water"));
        }
        assertNull(inventory.getItem(2));
    }

    @Test
    void drinkingRestoresUpToMaxWaterAndDirtyWaterPoisons() throws Exception {
        savedLevels(Map.of("Alex", 50.0));
        // Written before start so the plug-in reads these poison settings on enable (40 ticks,
        // amplifier 1); savedLevels already made the folder this write needs.
        Files.writeString(new File(plugins, "ThirstBar/config.yml").toPath(),
            "effects:\n  dirty-water:\n    poison-duration: 40\n    poison-strength: 1\n");
        Player alex = start("Alex").get(0);
        call(new PlayerItemConsumeEvent(alex, dirtyBottle()));
        // Dirty water adds 5 (50 to 55) and poisons, and clean adds 20 (55 to 75). Two more clean
        // drinks would make 115 but stop at 100, and a dirty drink at full stays 100.
        assertEquals("Your water level: 55/100", said(alex, "water check"));
        assertEquals(new PotionEffect(PotionEffectType.POISON, 40, 1), alex.getPotionEffect(PotionEffectType.POISON));
        call(new PlayerItemConsumeEvent(alex, cleanBottle()));
        assertEquals("Your water level: 75/100", said(alex, "water check"));
        call(new PlayerItemConsumeEvent(alex, cleanBottle()));
        call(new PlayerItemConsumeEvent(alex, cleanBottle()));
        assertEquals("Your water level: 100/100", said(alex, "water check"));
        call(new PlayerItemConsumeEvent(alex, dirtyBottle()));
        assertEquals("Your water level: 100/100", said(alex, "water check"));
    }

    @Test
    void furnacePurifiesDirtyWaterAndTellsPlayersWithinThreeBlocks() throws Exception {
        List<Player> players = start("Alex", "Bob");
        // The block sits at exactly (10, 64, 10), so Alex is 3 blocks away on x and Bob 4, one
        // past the three-block reach.
        Block furnace = players.get(0).getWorld().getBlockAt(10, 64, 10);
        players.get(0).teleport(new Location(furnace.getWorld(), 13, 64, 10));
        players.get(1).teleport(new Location(furnace.getWorld(), 14, 64, 10));
        // A plain potion starting to smelt sends nothing; only the tagged dirty bottle does, and
        // only to Alex.
        call(new FurnaceStartSmeltEvent(furnace, new ItemStack(Material.POTION)));
        call(new FurnaceStartSmeltEvent(furnace, dirtyBottle()));
        assertEquals(List.of(ChatColor.GOLD + "Water purification started..."), players.get(0).getActionBar());
        assertEquals(List.of(), players.get(1).getActionBar());

        ItemStack result = new ItemStack(Material.POTION);
        FurnaceSmeltEvent other = new FurnaceSmeltEvent(furnace, new ItemStack(Material.DIRT), result);
        FurnaceSmeltEvent purified = new FurnaceSmeltEvent(furnace, dirtyBottle(), result);
        call(other);
        call(purified);
        // Smelting anything else leaves the same result object in place, while the dirty source
        // has its result swapped for clean water.
        assertSame(result, other.getResult());
        assertTrue(has(purified.getResult(), "clean_water"));
    }

    @Test
    void waterDrainsByBiomeEveryTenSecondsAndShowsOnTheExpBar() throws Exception {
        List<Player> players = start("Desert", "Snow", "Plains");
        World world = players.get(0).getWorld();
        Biome[] biomes = {Biome.DESERT, Biome.SNOWY_PLAINS, Biome.PLAINS};
        for (int i = 0; i < 3; i++) {
            Location at = new Location(world, i * 100, 64, 0);
            at.getBlock().setBiome(biomes[i]);
            players.get(i).teleport(at);
        }
        // Nothing drains before the 200th tick, ten seconds at 20 ticks a second, and full water
        // shows as 1.0.
        server.tick(199);
        assertEquals(1.0f, players.get(0).getExp());
        server.tick(1);
        // The bar shows level / 100, so these are drains from 100 of 0.66 in the desert, 0.16 in
        // snowy plains and 0.33 in plains.
        double[] expected = {0.9934, 0.9984, 0.9967};
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i], players.get(i).getExp(), 1e-6);
        }
    }

    @Test
    void lowWaterWarnsSlowsAndDehydratesUntilADrinkOrRespawn() throws Exception {
        // One plains drain of 0.33 at tick 200 takes Carl from 20.2 to 19.87 and Bob from 10.2 to
        // 9.87, and runs Alex and Dave dry.
        savedLevels(Map.of("Alex", 0.2, "Bob", 10.2, "Carl", 20.2, "Dave", 0.2));
        List<Player> players = start("Alex", "Bob", "Carl", "Dave");
        Player alex = players.get(0), bob = players.get(1), carl = players.get(2), dave = players.get(3);
        bob.setGameMode(GameMode.CREATIVE);
        server.tick(200);
        // 19.87 shows as 19, cut down rather than rounded, and at that level there is only a
        // warning, no slowness.
        assertEquals(List.of(ChatColor.YELLOW + "Low water! (19/100)"), carl.getActionBar());
        assertNull(carl.getPotionEffect(PotionEffectType.SLOWNESS));
        // Bob in creative gets no action-bar message but still gets slowness: 60 ticks, amplifier
        // 0, ambient, without particles.
        assertEquals(List.of(), bob.getActionBar());
        assertEquals(new PotionEffect(PotionEffectType.SLOWNESS, 60, 0, true, false),
            bob.getPotionEffect(PotionEffectType.SLOWNESS));

        // By tick 281 both dry players have lost 4 of 20 health, two of the one-heart hits the
        // message names.
        server.tick(81);
        assertEquals(16, alex.getHealth());
        assertEquals(16, dave.getHealth());
        assertEquals(ChatColor.RED + "Dehydrated! (-1.0 hearts)", alex.getActionBar().get(0));
        // A clean drink for Alex and a respawn for Dave each have to stop the damage, so 80 more
        // ticks leave both at 16.
        call(new PlayerItemConsumeEvent(alex, cleanBottle()));
        call(new PlayerRespawnEvent(dave));
        server.tick(80);
        assertEquals(16, alex.getHealth());
        assertEquals(16, dave.getHealth());
    }

    @Test
    void levelsAreSavedAtOnceEveryFiveMinutesAndOnStop() throws Exception {
        Player alex = start("Alex").get(0);
        File file = new File(plugins, "ThirstBar/player.yml");
        String key = alex.getUniqueId() + ".water";
        assertEquals(100, YamlConfiguration.loadConfiguration(file).getDouble(key, -1));
        // At tick 5999 the file still holds 100, although 29 drains have already happened in
        // memory.
        server.tick(5999);
        assertEquals(100, YamlConfiguration.loadConfiguration(file).getDouble(key, -1));
        call(new PlayerJoinEvent(alex)); // rejoins before the periodic save
        server.tick(1);
        // The rejoin must not reset the level; at tick 6000 the periodic save writes 30 drains,
        // 100 − 9.9 = 90.1.
        assertEquals(100 - 30 * 0.33, YamlConfiguration.loadConfiguration(file).getDouble(key, -1), 1e-9);
        server.tick(200);
        server.stop();
        // Tick 6200 adds a 31st drain, and stop saves 89.77 without waiting for the next periodic
        // save.
        assertEquals(100 - 31 * 0.33, YamlConfiguration.loadConfiguration(file).getDouble(key, -1), 1e-9);

        server = new Server(plugins);
        // Alex is online before the plug-in loads, so no join event reaches it; the check still
        // expects 89.77, shown as 89.
        Player again = server.join("Alex");
        server.load(new File("target/classes"));
        assertEquals("Your water level: 89/100", said(again, "water check"));
    }
}
