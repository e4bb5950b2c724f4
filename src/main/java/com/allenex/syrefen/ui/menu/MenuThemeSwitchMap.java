package com.allenex.syrefen.ui.menu;

import com.allenex.syrefen.api.common.entities.Theme;

/**
 * Indexed by the ordinal of the api entities Theme, not com.allenex.syrefen.Theme. DARK gives
 * 1, and others give 0.
 */
public final class MenuThemeSwitchMap {
    public static final int[] $SwitchMap$com$allenex$syrefen$api$common$entities$Theme = new int[Theme.values().length];

    static {
        $SwitchMap$com$allenex$syrefen$api$common$entities$Theme[Theme.DARK.ordinal()] = 1;
    }
}
