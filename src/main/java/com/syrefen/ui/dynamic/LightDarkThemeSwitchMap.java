package com.syrefen.ui.dynamic;

import com.allenex.syrefen.api.common.entities.Theme;

/**
 * Maps Theme ordinals to switch case numbers, LIGHT to 1 and DARK to 2; any other Theme constant
 * keeps the array default 0.
 */
public final class LightDarkThemeSwitchMap {
    public static final int[] $SwitchMap$com$allenex$syrefen$api$common$entities$Theme = new int[Theme.values().length];

    static {
        $SwitchMap$com$allenex$syrefen$api$common$entities$Theme[Theme.LIGHT.ordinal()] = 1;
        $SwitchMap$com$allenex$syrefen$api$common$entities$Theme[Theme.DARK.ordinal()] = 2;
    }
}
