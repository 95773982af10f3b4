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

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.Console;

/** Each job of MobCatcher, played on the stand-in server's console with the plug-in from its build output. */
class MobCatcherTest {
    private static final String NET_AT_50 = "SNOWBALL x1 name=§bMobCatcher Net ⚡ [■■■■■■■■■■] lore=[§7Durability: §a50, "
            + "§7Empty slot for a mob] enchantments={} data={mobcatcher:mobcatcher_durability=50, mobcatcher:mobcatcher_capturedEntity=none}";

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

    private Path config() {
        return root.resolve("plugins/MobCatcher/config.yml");
    }

    private void writeConfig(String yaml) throws IOException {
        Files.createDirectories(config().getParent());
        Files.writeString(config(), yaml);
    }

    @Test
    void startWritesConfigLogsSettingsAndRegistersTheCommand() throws Exception {
        String started = run();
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
        assertTrue(started.contains("specified there.\n50\n"));
        assertTrue(started.contains("[MobCatcher] 🎯 Default Durability: 80"));
    }

    @Test
    void giveMobCatcherPutsANetInTheInventoryOrAtTheFeetWhenFull() throws Exception {
        run("join Steve");
        assertTrue(run("giveMobCatcher Steve").contains("MobCatcher has been given to Steve!"));
        assertEquals("slot 0: " + NET_AT_50 + "\n", run("inv Steve"));
        for (int slot = 1; slot < 36; slot++) run("giveMobCatcher Steve");
        assertTrue(run("giveMobCatcher Steve").contains("[to Steve] §eYour inventory is full, MobCatcher has been dropped on the ground."));
        assertTrue(run("look").contains("ITEM Item at Location[world=world, x=0.0, y=64.0, z=0.0]: " + NET_AT_50));
    }

    @Test
    void giveMobCatcherRefusesWithoutPermissionArgumentOrOnlinePlayer() throws Exception {
        run("join Steve");
        assertEquals("[to Steve] §cYou don't have permission to execute this command!\n[to Steve] /giveMobCatcher <player>\n",
                run("as Steve giveMobCatcher Steve"));
        assertEquals("§eUsage: /giveMobCatcher <player>\n/giveMobCatcher <player>\n", run("giveMobCatcher"));
        assertEquals("§cPlayer not found or not online!\n/giveMobCatcher <player>\n", run("giveMobCatcher Alex"));
        assertEquals("", run("inv Steve"));
        assertTrue(run("op Steve", "as Steve giveMobCatcher Steve").contains("[to Steve] §aMobCatcher has been given to Steve!"));
    }
}
