/*
 * Forwards log calls and uncaught exceptions to every registered LogListener and produces no
 * output of its own. The level methods pick a priority from android.util.Log and funnel into log.
 * log returns early when no listener is registered, and otherwise formats the message with
 * String.format only when arguments are given. installCrashHandler puts a wrapper in front of the
 * previous default uncaught-exception handler, so listeners hear of a crash before that handler
 * does. Both paths share one static listener list.
 */
package com.allenex.syrefen.logging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class Log {
    //region Logging

    public static void installCrashHandler() {
        final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            for (LogListener listener : listeners) {
                listener.onUncaughtException(t, e);
            }

            handler.uncaughtException(t, e);
        });
    }

    /**
     * Delivery follows insertion order; adding the same listener twice makes it receive each event
     * twice.
     */
    private static final List<LogListener> listeners = new ArrayList<>();

    public static void addListener(@NonNull final LogListener listener) {
        listeners.add(listener);
    }

    public static void verbose(@Nullable final String tag, @NonNull String message, @Nullable final Object... args) {
        log(tag, android.util.Log.VERBOSE, message, null, args);
    }

    public static void debug(@Nullable final String tag, @NonNull String message, @Nullable final Object... args) {
        log(tag, android.util.Log.DEBUG, message, null, args);
    }

    public static void info(@Nullable final String tag, @NonNull String message, @Nullable final Object... args) {
        log(tag, android.util.Log.INFO, message, null, args);
    }

    /**
     * Passes an empty message and null args, so log skips formatting and listeners get only the
     * throwable.
     */
    public static void info(@Nullable final String tag, @Nullable final Throwable throwable) {
        log(tag, android.util.Log.INFO, "", throwable, null);
    }

    public static void info(@Nullable final String tag, @NonNull final String message, @Nullable final Throwable throwable, @Nullable final Object... args) {
        log(tag, android.util.Log.INFO, message, throwable, args);
    }

    public static void warn(@Nullable final String tag, @NonNull String message, @Nullable final Throwable throwable, @Nullable final Object... args) {
        log(tag, android.util.Log.WARN, message, throwable, args);
    }

    public static void error(@Nullable final String tag, @NonNull String message, @Nullable final Object... args) {
        log(tag, android.util.Log.ERROR, message, null, args);
    }

    public static void error(@Nullable final String tag, @Nullable final Throwable throwable) {
        log(tag, android.util.Log.ERROR, "", throwable, null);
    }

    public static void error(@Nullable final String tag, @NonNull String message, @Nullable final Throwable throwable, @Nullable final Object... args) {
        log(tag, android.util.Log.ERROR, message, throwable, args);
    }

    private static void log(@Nullable final String tag, final int level, @NonNull String message, @Nullable final Throwable throwable, @Nullable final Object... args) {
        // With no listeners, the formatting work below is skipped too.
        if (listeners.isEmpty()) {
            return;
        }

        // Without args the message is sent as is, so "100%" reaches listeners unchanged.
        if (args != null && args.length > 0) {
            try {
                // Locale.US keeps output the same on every device: "%.1f" with 1.5 gives "1.5",
                // never "1,5".
                message = String.format(Locale.US, message, args);
            } catch (Exception e) {
                // A bad pattern does not throw: message "%d" with args ["x"] becomes "Error
                // logging '%d' with args [x]".
                message = String.format(Locale.US, "Error logging '%s' with args %s", message, Arrays.toString(args));
            }
        }

        for (LogListener listener : listeners) {
            listener.onLog(tag, level, message, throwable);
        }
    }

    //endregion
}
