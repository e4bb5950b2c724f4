/*
 * Maps MenuLogo.Type ordinals to case numbers in the reverse order from
 * MenuLogoIconFirstSwitchMap: IMAGE gives 1, ICON 2, and others 0, so a number is meaningful only
 * with the array that produced it.
 */
package com.allenex.syrefen.ui.menu.logo;

import com.allenex.syrefen.api.content.entities.EventSettings;

public final class MenuLogoImageFirstSwitchMap {
    public static final int[] $SwitchMap$com$allenex$syrefen$api$content$entities$EventSettings$Branding$MenuLogo$Type = new int[EventSettings.Branding.MenuLogo.Type.values().length];

    static {
        $SwitchMap$com$allenex$syrefen$api$content$entities$EventSettings$Branding$MenuLogo$Type[EventSettings.Branding.MenuLogo.Type.IMAGE.ordinal()] = 1;
        $SwitchMap$com$allenex$syrefen$api$content$entities$EventSettings$Branding$MenuLogo$Type[EventSettings.Branding.MenuLogo.Type.ICON.ordinal()] = 2;
    }
}
