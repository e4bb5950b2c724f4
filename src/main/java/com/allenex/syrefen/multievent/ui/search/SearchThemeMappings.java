package com.allenex.syrefen.multievent.ui.search;

import com.allenex.syrefen.api.common.entities.Theme;

// Ordinal lookup table used by switches over the theme in search.
public final class SearchThemeMappings {
    public static final int[] $SwitchMap$com$allenex$syrefen$api$common$entities$Theme = new int[Theme.values().length];

    static {
        // LIGHT maps to case 1 and DARK to case 2; any other theme reads 0 and reaches no case.
        $SwitchMap$com$allenex$syrefen$api$common$entities$Theme[Theme.LIGHT.ordinal()] = 1;
        $SwitchMap$com$allenex$syrefen$api$common$entities$Theme[Theme.DARK.ordinal()] = 2;
    }
}
