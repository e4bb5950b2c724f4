/*
 * Receives every event Log dispatches: onUncaughtException from the crash wrapper and onLog from
 * each level method.
 */
package com.allenex.syrefen.logging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface LogListener {
    void onUncaughtException(@NonNull final Thread t, @NonNull final Throwable e);
    void onLog(@Nullable final String tag, final int level, @NonNull final String message, @Nullable final Throwable throwable);
}
