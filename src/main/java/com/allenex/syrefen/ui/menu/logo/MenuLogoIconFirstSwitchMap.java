/*
 * Maps each ordinal of EventSettings.Branding.MenuLogo.Type to a case number: ICON gives 1, IMAGE
 * 2, and any constant not set stays 0. Filling entries through ordinal() keeps the mapping right
 * if the constants are reordered.
 */
package com.allenex.syrefen.ui.menu.logo;

import com.allenex.syrefen.api.content.entities.EventSettings;

public final class MenuLogoIconFirstSwitchMap {
    public static final int[] $SwitchMap$com$allenex$syrefen$api$content$entities$EventSettings$Branding$MenuLogo$Type = new int[EventSettings.Branding.MenuLogo.Type.values().length];

    static {
        $SwitchMap$com$allenex$syrefen$api$content$entities$EventSettings$Branding$MenuLogo$Type[EventSettings.Branding.MenuLogo.Type.ICON.ordinal()] = 1;
        $SwitchMap$com$allenex$syrefen$api$content$entities$EventSettings$Branding$MenuLogo$Type[EventSettings.Branding.MenuLogo.Type.IMAGE.ordinal()] = 2;
    }
}
