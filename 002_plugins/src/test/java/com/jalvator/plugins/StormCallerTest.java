/*
 * Drives the StormCaller plug-in end to end through a Console that loads it from target/classes.
 * It issues text commands and checks the printed log, the inventory and world listings, and the
 * saved config. Every test has its own temporary root, and run creates the console on its first
 * call, so the server starts then and any config must be written before it. count tallies matching
 * lines, which lets the tests follow how many trident entities or dropped items remain.
 */
package com.jalvator.plugins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.Console;

/** Each job of StormCaller, played on the stand-in server's console with the plug-in from its build output. */
class StormCallerTest {
    /**
     * A freshly given StormCaller at the defaults of 10 damage and 3 throws; the name's bracket
     * shows the throws left, and the stored data holds both numbers.
     */
    private static final String STORM_CALLER = "TRIDENT x1 name=§bStormCaller ⚡ [3] lore=[, §6Damage: 10, §eThrows left: 3] "
            + "enchantments={LOYALTY=2} data={stormcaller:stormcaller_damage=10, stormcaller:stormcaller_throws=3}";

    @TempDir
    Path root;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Console console;

    /** Runs console lines, starting the server on first use, and returns what they printed. */
    private String run(String... lines) throws Exception {
        output.reset();
        if (console == null) {
            console = new Console(root, new PrintStream(output, true, StandardCharsets.UTF_8), List.of(Path.of("target/classes")));
        }
        for (String line : lines) console.execute(line);
        return output.toString(StandardCharsets.UTF_8);
    }

    /**
     * Counts matching lines, not occurrences, so a line that contains the text twice counts once.
     */
    private static long count(String output, String text) {
        return output.lines().filter(line -> line.contains(text)).count();
    }

    private Path config() {
        return root.resolve("plugins/StormCaller/config.yml");
    }

    @Test
    void startWritesConfigLogsSettingsAndRegistersTheCommand() throws Exception {
        String started = run();
        assertEquals(Files.readString(Path.of("src/main/resources/config.yml")), Files.readString(config()));
        assertTrue(started.contains("[StormCaller] ⚡ Default Damage: 10"));
        assertTrue(started.contains("[StormCaller] 🎯 Default Throws: 3"));
        assertFalse(started.contains("WARNING"));
        // Run without an argument, the command must still be recognised, which shows it was
        // registered.
        assertFalse(run("giveStormCaller").contains("Unknown command"));
        assertTrue(run("stop").contains("[StormCaller] ⛈️ StormCaller plugin disabled."));
    }

    @Test
    void twentyTicksAfterStartEveryTridentIsRemoved() throws Exception {
        // Spawning in the same call that starts the server counts the 19 ticks from start; the
        // trident is still there until the 20th tick removes it.
        run("spawn TRIDENT 1 64 1", "tick 19");
        assertEquals(1, count(run("look"), "TRIDENT Trident"));
        assertTrue(run("tick").contains("[StormCaller] 🗑️ OLD TRIDENTS WAS DELETED!"));
        assertEquals("", run("look"));
    }

    @Test
    void settingsOutsideTheRangesWarnAtStartAndAreClampedOnTheItem() throws Exception {
        Files.createDirectories(config().getParent());
        // Damage 80 and throws 0 both lie outside the accepted ranges, and the item shows them
        // limited to 50 and 1.
        Files.writeString(config(), "stormcaller:\n  damage:\n    default: 80\n  throws:\n    default: 0\n");
        String started = run("join Steve", "giveStormCaller Steve", "inv Steve");
        assertTrue(started.contains("[StormCaller] WARNING: "));
        // When a warning is printed, the Default Damage line is not logged.
        assertFalse(started.contains("Default Damage"));
        assertTrue(started.contains("data={stormcaller:stormcaller_damage=50, stormcaller:stormcaller_throws=1}"));
    }

    @Test
    void giveStormCallerPutsTheTridentInTheInventoryOrAtTheFeetWhenFull() throws Exception {
        run("join Steve");
        assertTrue(run("giveStormCaller Steve").contains("StormCaller has been given to Steve"));
        assertEquals("slot 0: " + STORM_CALLER + "\n", run("inv Steve"));
        // As with the net, 36 gives fill every slot and the 37th lands at the player's feet at 0,
        // 64, 0; note that this message says "was full".
        for (int slot = 1; slot < 36; slot++) run("giveStormCaller Steve");
        assertTrue(run("giveStormCaller Steve").contains("[to Steve] §eYour inventory was full, StormCaller has been dropped on the ground."));
        assertTrue(run("look").contains("ITEM Item at Location[world=world, x=0.0, y=64.0, z=0.0]: " + STORM_CALLER));
    }

    @Test
    void giveStormCallerRefusesWithoutPermissionArgumentOrOnlinePlayer() throws Exception {
        run("join Steve");
        // Each refusal must end with the usage line; the message before it is not pinned down
        // here.
        assertTrue(run("as Steve giveStormCaller Steve").endsWith("[to Steve] /giveStormCaller <player>\n"));
        assertTrue(run("giveStormCaller").endsWith("\n/giveStormCaller <player>\n"));
        assertTrue(run("giveStormCaller Alex").endsWith("\n/giveStormCaller <player>\n"));
        assertEquals("", run("inv Steve"));
        assertTrue(run("op Steve", "as Steve giveStormCaller Steve", "inv Steve").endsWith("slot 0: " + STORM_CALLER + "\n"));
    }

    @Test
    void eachThrowUsesOneAndTheLastRemovesTheStormCallerAndItsTridentAfterTheHit() throws Exception {
        run("join Steve", "giveStormCaller Steve");
        // The first two throws bring the stored count from 3 down to 2 and then to 1.
        for (int left = 2; left >= 1; left--) {
            run("throw Steve");
            assertTrue(run("inv Steve").contains("stormcaller_throws=" + left + "}"));
        }
        // The third throw takes the StormCaller out of the inventory instead of leaving it at 0.
        assertTrue(run("throw Steve").contains("[StormCaller] ✅ Removed StormCaller from inventory."));
        assertEquals("", run("inv Steve"));
        // All three thrown tridents stay in the world until the next tick removes the expired one,
        // leaving the two from the earlier throws.
        assertEquals(3, count(run("look"), "TRIDENT Trident"));
        assertTrue(run("tick").contains("[StormCaller] 🗑️ Removed expired StormCaller."));
        assertEquals(2, count(run("look"), "TRIDENT Trident"));
    }

    @Test
    void aPlainTridentIsLeftAlone() throws Exception {
        run("join Steve");
        Bukkit.getPlayer("Steve").getInventory().addItem(new ItemStack(Material.TRIDENT));
        // A trident without the plug-in's data prints nothing on throw or tick and stays in slot 0
        // with no name, lore or data.
        assertEquals("", run("throw Steve", "tick"));
        assertEquals("slot 0: TRIDENT x1\n", run("inv Steve"));
        assertEquals(1, count(run("look"), "TRIDENT Trident"));
    }

    @Test
    void aDroppedStormCallerIsRemovedWhenExpiredAndKeptWithThrowsLeft() throws Exception {
        // A StormCaller dropped with throws left stays on the ground as one item.
        run("join Steve", "giveStormCaller Steve", "drop Steve");
        assertEquals(1, count(run("look"), "ITEM Item"));
        run("giveStormCaller Steve");
        ItemStack held = Bukkit.getPlayer("Steve").getInventory().getItemInMainHand();
        ItemMeta meta = held.getItemMeta();
        // The key must match stormcaller:stormcaller_throws as seen in the item data. In Bukkit
        // getItemMeta returns a copy, so the edited meta is set back on the stack.
        meta.getPersistentDataContainer().set(new NamespacedKey("stormcaller", "stormcaller_throws"),
                PersistentDataType.INTEGER, 0);
        held.setItemMeta(meta);
        assertTrue(run("drop Steve").contains("[StormCaller] 🛑 Preventing pickup of expired StormCaller."));
        // The count stays at one, so the dropped expired StormCaller does not remain as a second
        // item.
        assertEquals(1, count(run("look"), "ITEM Item"));
    }
}
