/*
 * Holds two arrays with equal contents, both indexed by the ordinal of the imported api entities
 * Theme whatever their names say: DARK gives 1 and every other constant 0.
 */
package com.allenex.syrefen.ui.resources;

import com.allenex.syrefen.api.common.entities.Theme;

public final class ThemeSwitchMap {
    public static final int[] $SwitchMap$com$allenex$syrefen$Theme = new int[Theme.values().length];

    public static final int[] $SwitchMap$com$allenex$syrefen$Theme$;

    static {
        $SwitchMap$com$allenex$syrefen$Theme[Theme.DARK.ordinal()] = 1;
        $SwitchMap$com$allenex$syrefen$Theme$ = new int[Theme.values().length];
        $SwitchMap$com$allenex$syrefen$Theme$[Theme.DARK.ordinal()] = 1;
    }
}
