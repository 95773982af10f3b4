/*
 * Drives the MobCatcher plug-in end to end through a Console that loads it from target/classes. It
 * sends text commands and checks what is printed, the inventory and world listings, and the config
 * file the plug-in saves. Each test gets a fresh temporary root, and run creates the console
 * lazily, so the server starts during a test's first run call. Tests that need their own settings
 * therefore call writeConfig before their first run. idOf pulls entity ids out of spawn and look
 * output so that later commands such as throw and pickup can target one particular cow or egg.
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
import org.bukkit.block.Block;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.Console;

/** Each job of MobCatcher, played on the stand-in server's console with the plug-in from its build output. */
class MobCatcherTest {
    /**
     * Full description of a freshly given net at the default durability of 50. The bar has ten
     * filled squares here and six at durability 30 in the last test, one square per five points.
     */
    private static final String NET_AT_50 = "SNOWBALL x1 name=§bMobCatcher Net ⚡ [■■■■■■■■■■] lore=[§7Durability: §a50, "
            + "§7Empty slot for a mob] enchantments={} data={mobcatcher:mobcatcher_durability=50, mobcatcher:mobcatcher_capturedEntity=none}";

    @TempDir
    Path root;
    /**
     * Collects everything the server and plug-in print, written as UTF-8, which the § codes and
     * emoji in the expected text need.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Console console;

    /** Runs console lines, starting the server on first use, and returns what they printed. */
    private String run(String... lines) throws Exception {
        // Clearing first makes the returned text cover only these lines, which the exact
        // assertEquals checks rely on.
        output.reset();
        if (console == null) {
            // The console is created on the first call, even run() with no lines, which is how the
            // start tests capture the startup log.
            console = new Console(root, new PrintStream(output, true, StandardCharsets.UTF_8), List.of(Path.of("target/classes")));
        }
        for (String line : lines) console.execute(line);
        return output.toString(StandardCharsets.UTF_8);
    }

    /** The id of the first entity listed in the output whose line contains the text. */
    private static String idOf(String output, String text) {
        // Only lines starting with '#' count as entity lines; when none contains the text,
        // orElseThrow ends the test with NoSuchElementException.
        String line = output.lines().filter(entity -> entity.startsWith("#") && entity.contains(text)).findFirst().orElseThrow();
        // The id runs from after the '#' to the first space, so a line such as "#3 COW Cow at ..."
        // yields "3".
        return line.substring(1, line.indexOf(' '));
    }

    private String spawn(String typeAndPlace) throws Exception {
        // Passing "#" as the text matches any entity line, so this returns the id of the first
        // entity the spawn command prints.
        return idOf(run("spawn " + typeAndPlace), "#");
    }

    private Path config() {
        return root.resolve("plugins/MobCatcher/config.yml");
    }

    private void writeConfig(String yaml) throws IOException {
        // The folder must exist before writeString; calling this before the first run lets the
        // plug-in read these settings when it starts.
        Files.createDirectories(config().getParent());
        Files.writeString(config(), yaml);
    }

    @Test
    void startWritesConfigLogsSettingsAndRegistersTheCommand() throws Exception {
        String started = run();
        // On first start, the saved config must match the bundled resource character for
        // character.
        assertEquals(Files.readString(Path.of("src/main/resources/config.yml")), Files.readString(config()));
        assertTrue(started.contains("[MobCatcher] 🎯 Default Durability: 50"));
        assertTrue(started.contains("[MobCatcher] 🎯 Place for mob : none"));
        assertTrue(started.contains("[MobCatcher] Command 'giveMobCatcher' successfully registered"));
        assertFalse(started.contains("WARNING"));
        assertTrue(run("stop").contains("[MobCatcher] ⛈️ MobCatcher plugin disabled."));
    }

    @Test
    void startWarnsWithTheClampedDurabilityOutsideTheFreeRange() throws Exception {
        writeConfig("mobcatcher:\n  durability:\n    default: 80\n");
        String started = run();
        assertTrue(started.contains("[MobCatcher] WARNING: ⚠️ Attention: Invalid values detected!"));
        // The warning text is followed by a line holding 50, while the settings log still reports
        // the configured 80.
        assertTrue(started.contains("specified there.\n50\n"));
        assertTrue(started.contains("[MobCatcher] 🎯 Default Durability: 80"));
    }

    @Test
    void giveMobCatcherPutsANetInTheInventoryOrAtTheFeetWhenFull() throws Exception {
        run("join Steve");
        assertTrue(run("giveMobCatcher Steve").contains("MobCatcher has been given to Steve!"));
        assertEquals("slot 0: " + NET_AT_50 + "\n", run("inv Steve"));
        // Thirty-five more gives after slot 0 fill all 36 slots, so the next give has to drop the
        // net at the player's feet, listed at 0, 64, 0.
        for (int slot = 1; slot < 36; slot++) run("giveMobCatcher Steve");
        assertTrue(run("giveMobCatcher Steve").contains("[to Steve] §eYour inventory is full, MobCatcher has been dropped on the ground."));
        assertTrue(run("look").contains("ITEM Item at Location[world=world, x=0.0, y=64.0, z=0.0]: " + NET_AT_50));
    }

    @Test
    void giveMobCatcherRefusesWithoutPermissionArgumentOrOnlinePlayer() throws Exception {
        run("join Steve");
        // A player without permission gets the refusal and then the usage line, which the command
        // prints when its executor returns false.
        assertEquals("[to Steve] §cYou don't have permission to execute this command!\n[to Steve] /giveMobCatcher <player>\n",
                run("as Steve giveMobCatcher Steve"));
        assertEquals("§eUsage: /giveMobCatcher <player>\n/giveMobCatcher <player>\n", run("giveMobCatcher"));
        assertEquals("§cPlayer not found or not online!\n/giveMobCatcher <player>\n", run("giveMobCatcher Alex"));
        // None of the refused commands may have put a net in the inventory.
        assertEquals("", run("inv Steve"));
        assertTrue(run("op Steve", "as Steve giveMobCatcher Steve").contains("[to Steve] §aMobCatcher has been given to Steve!"));
    }

    @Test
    void aMissedNetIsUsedUpAndComesBackTenLowerWhileAtLeastTen() throws Exception {
        run("join Steve", "giveMobCatcher Steve");
        // Four misses take 50 down through 40, 30, 20 and 10, and each leaves exactly one net in
        // the inventory.
        for (int durability = 40; durability >= 10; durability -= 10) {
            run("throw Steve");
            String inventory = run("inv Steve");
            assertEquals(1, inventory.lines().count());
            assertTrue(inventory.contains("lore=[§7Durability: §a" + durability + ", "));
            assertTrue(inventory.contains("data={mobcatcher:mobcatcher_durability=" + durability + ", "));
        }
        // A fifth miss at durability 10 would bring it to 0, and no net comes back.
        run("throw Steve");
        assertEquals("", run("inv Steve"));
    }

    @Test
    void plainSnowballsAndNetsThrownAtNonAnimalsAreLeftAlone() throws Exception {
        run("join Steve");
        String cow = spawn("COW 3 64 0");
        // The plain snowball goes straight into the inventory through Bukkit, since giveMobCatcher
        // only hands out nets.
        Bukkit.getPlayer("Steve").getInventory().addItem(new ItemStack(Material.SNOWBALL));
        assertEquals("", run("throw Steve " + cow));
        run("giveMobCatcher Steve");
        String atZombie = run("throw Steve " + spawn("ZOMBIE 4 64 0"));
        // A net that hits a zombie neither captures it nor cancels any event.
        assertFalse(atZombie.contains("Captured"));
        assertFalse(atZombie.contains("was cancelled"));
        String after = run("look", "inv Steve");
        assertTrue(after.contains("COW Cow"));
        assertTrue(after.contains("ZOMBIE Zombie"));
        // Neither hit may leave an egg, and the net thrown at the zombie does not come back to
        // slot 0.
        assertFalse(after.contains("DRAGON_EGG"));
        assertFalse(after.contains("slot 0"));
    }

    @Test
    void aNetThatHitsAnAnimalSealsItIntoADragonEgg() throws Exception {
        run("join Steve", "giveMobCatcher Steve");
        assertTrue(run("throw Steve " + spawn("COW 3 64 0")).contains("[MobCatcher] Mob 'Cow' has been removed and sealed."));
        String look = run("look");
        assertFalse(look.contains("COW Cow"));
        // The egg drops where the cow stood, and its lore records a net durability of 30, which is
        // 20 below the 50 the net started with.
        assertTrue(look.contains("ITEM Item at Location[world=world, x=3.0, y=64.0, z=0.0]: DRAGON_EGG x1 name=§cSealed Mob: Cow "
                + "lore=[§7Captured mob TYPE: §aCOW, §7Durability net : §a30]"));
        // The capture is also saved under capturedEntity in config.yml, with the same type and
        // durability.
        assertTrue(Files.readString(config()).contains("  capturedEntity:\n    type: COW\n    durability: 30\n"));
    }

    @Test
    void atTenOrLessACatchIsAOneInTwoRollAndItsEggGivesNoNetBack() throws Exception {
        // A default of 20 keeps nets low enough for the chance-based catch that the method name
        // describes.
        writeConfig("mobcatcher:\n  durability:\n    default: 20\n");
        run("join Steve");
        String cow = spawn("COW 3 64 0");
        boolean caught = false;
        boolean escaped = false;
        // Up to 60 tries end early once both outcomes have appeared; if each roll is even odds,
        // seeing only one outcome in all 60 has a chance of 2^-59.
        for (int attempt = 0; attempt < 60 && !(caught && escaped); attempt++) {
            String hit = run("giveMobCatcher Steve", "throw Steve " + cow);
            if (hit.contains("has been removed and sealed")) {
                caught = true;
                // A caught cow is removed from the world, so a fresh one is spawned for the next
                // throw.
                cow = spawn("COW 3 64 0");
            } else {
                assertTrue(hit.contains("[to Steve] §4The MobCatcher lost its effect and the mob was caught"));
                escaped = true;
            }
        }
        assertTrue(caught && escaped);
        // When there were several catches, the first egg listed is the one picked up.
        String egg = idOf(run("look"), "DRAGON_EGG");
        String released = run("pickup Steve " + egg, "place Steve 5 64 5", "tick 40");
        assertTrue(released.contains("[to Steve] §4The MobCatcher lost its effect\n"));
        // Unlike the full-durability release in the next test, this one hands no net back, so the
        // inventory ends empty.
        assertEquals("", run("inv Steve"));
    }

    @Test
    void aPlacedSealedEggIsFrozenForFortyTicksThenReleasesTheMobAndANet() throws Exception {
        run("join Steve", "giveMobCatcher Steve");
        run("throw Steve " + spawn("COW 3 64 0"));
        run("pickup Steve " + idOf(run("look"), "DRAGON_EGG"));
        // Placing, breaking and clicking the sealed egg each report a cancelled event, which keeps
        // the block in place.
        assertTrue(run("place Steve 5 64 5").contains("BlockPhysicsEvent was cancelled"));
        assertTrue(run("break Steve 5 64 5").contains("BlockBreakEvent was cancelled"));
        assertTrue(run("click Steve 5 64 5").contains("PlayerInteractEvent was cancelled"));
        Block egg = Bukkit.getServer().getWorld().getBlockAt(5, 64, 5);
        // BlockFromToEvent, which Bukkit also raises when a dragon egg teleports, is fired
        // straight through the plugin manager and its cancel flag is read.
        assertTrue(Bukkit.getServer().getPluginManager().callEvent(new BlockFromToEvent(egg)).isCancelled());
        // After 39 ticks the block is still an egg; the 40th tick releases the cow at the egg's
        // spot and puts a net of durability 30 into slot 0.
        run("tick 39");
        assertEquals(Material.DRAGON_EGG, egg.getType());
        run("tick");
        String after = run("look", "inv Steve");
        assertTrue(after.contains("COW Cow at Location[world=world, x=5.0, y=64.0, z=5.0]"));
        assertFalse(after.contains("block DRAGON_EGG"));
        assertTrue(after.contains("slot 0: SNOWBALL x1 name=§bMobCatcher Net ⚡ [■■■■■■□□□□] lore=[§7Durability: §a30, §7Empty slot for a mob]"));
        assertTrue(after.contains("data={mobcatcher:mobcatcher_durability=30, mobcatcher:mobcatcher_capturedEntity=none}"));
    }
}
