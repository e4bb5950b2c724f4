/*
 * Maps each Theme ordinal to a switch case number: DARK gets 1, and every other constant keeps the
 * array default 0. Both arrays are sized from Theme.values().length.
 */
package com.syrefen.ui.dynamic;

import com.allenex.syrefen.api.common.entities.Theme;

public final class DarkThemeSwitchMap {
    public static final int[] $SwitchMap$com$allenex$syrefen$api$common$entities$Theme = new int[Theme.values().length];
    public static final int[] $SwitchMap$com$allenex$syrefen$api$common$entities$Theme$;

    static {
        $SwitchMap$com$allenex$syrefen$api$common$entities$Theme[Theme.DARK.ordinal()] = 1;
        // The second array is separate but filled the same way, so writing to one leaves the other
        // unchanged.
        $SwitchMap$com$allenex$syrefen$api$common$entities$Theme$ = new int[Theme.values().length];
        $SwitchMap$com$allenex$syrefen$api$common$entities$Theme$[Theme.DARK.ordinal()] = 1;
    }
}
