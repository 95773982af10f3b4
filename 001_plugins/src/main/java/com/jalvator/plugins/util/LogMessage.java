/*
 * Keeps log text templates, grouped by the comments above them, in a class that cannot be
 * instantiated; placeholders use java.util.Formatter syntax.
 */
package com.jalvator.plugins.util;

public final class LogMessage {

    // Veri kontrolü ve temel başlatma/durdurma mesajları
    public static final String CHECK_MC_METADATA = "🔍 MobCatcher data check: Remaining uses = %d";
    /**
     * These two messages have no placeholders, so they need no format arguments.
     */
    public static final String MC_PLUGIN_ENABLED = "⚡ MobCatcher plugin enabled!";
    public static final String MC_PLUGIN_DISABLED = "⛈️ MobCatcher plugin disabled.";
    
    // Mob yakalama ve spawn ile ilgili log mesajları
    public static final String MOB_CAPTURED_LOG = "Captured mob saved: %s";
    /**
     * Each of these templates has one %s, so formatting needs exactly one argument; with
     * String.format, a missing argument throws MissingFormatArgumentException.
     */
    public static final String MOB_SPAWNED_LOG = "Captured mob item spawned at: %s";
    public static final String MOB_REMOVED_LOG = "Mob '%s' has been removed and sealed.";
    
    // Uyarı mesajları
    public static final String INVALID_MOB_NAME_WARNING = "[MobSpawn] Invalid mob name: %s";
    /**
     * The bracketed prefix is part of the literal, the same as in the warning above.
     */
    public static final String MOB_TYPE_CAST_ERROR_WARNING = "[MobSpawn] Type cast error for mob: %s";
    
    // Oyuncuya özel mesajlar
    public static final String PLAYER_THROW_NET_LOG = "🎯 Player '%s' threw a Net!";

    private LogMessage() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
