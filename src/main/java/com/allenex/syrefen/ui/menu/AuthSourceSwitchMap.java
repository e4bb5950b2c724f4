/*
 * Maps each AuthSource ordinal to a case number: PROFILE gives 1 and every other constant keeps
 * the array default 0.
 */
package com.allenex.syrefen.ui.menu;

import com.allenex.syrefen.auth.AuthSource;

public final class AuthSourceSwitchMap {
    public static final int[] $SwitchMap$com$allenex$syrefen$auth$AuthSource = new int[AuthSource.values().length];

    static {
        $SwitchMap$com$allenex$syrefen$auth$AuthSource[AuthSource.PROFILE.ordinal()] = 1;
    }
}
