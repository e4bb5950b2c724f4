package com.allenex.syrefen.multievent.ui.list;

import com.allenex.syrefen.api.common.entities.Theme;
import com.allenex.syrefen.api.content.entities.AppAdvertisement;
import com.allenex.syrefen.api.mobile.entities.Event;

// Ordinal lookup tables used by switches over API enums in the event list.
public final class ListEnumMappings {
    /**
     * Each array is indexed by an enum constant's ordinal, and the stored value is the case label
     * for that constant. A slot left at 0 matches no case. Sizing every array by values().length
     * keeps all ordinals in range if constants are added.
     */
    public static final int[] $SwitchMap$com$allenex$syrefen$api$content$entities$AppAdvertisement$Type = new int[AppAdvertisement.Type.values().length];
    public static final int[] $SwitchMap$com$allenex$syrefen$api$common$entities$Theme;
    public static final int[] $SwitchMap$com$allenex$syrefen$api$mobile$entities$Event$RegistrationState;
    public static final int[] $SwitchMap$com$allenex$syrefen$api$mobile$entities$Event$ReadyState;

    static {
        // Only SYREFEN, DARK, IN_PROGRESS and READY map to case 1 in their tables, so every
        // other constant falls to the default branch.
        $SwitchMap$com$allenex$syrefen$api$content$entities$AppAdvertisement$Type[AppAdvertisement.Type.SYREFEN.ordinal()] = 1;
        $SwitchMap$com$allenex$syrefen$api$common$entities$Theme = new int[Theme.values().length];
        $SwitchMap$com$allenex$syrefen$api$common$entities$Theme[Theme.DARK.ordinal()] = 1;
        $SwitchMap$com$allenex$syrefen$api$mobile$entities$Event$RegistrationState = new int[Event.RegistrationState.values().length];
        $SwitchMap$com$allenex$syrefen$api$mobile$entities$Event$RegistrationState[Event.RegistrationState.IN_PROGRESS.ordinal()] = 1;
        $SwitchMap$com$allenex$syrefen$api$mobile$entities$Event$ReadyState = new int[Event.ReadyState.values().length];
        $SwitchMap$com$allenex$syrefen$api$mobile$entities$Event$ReadyState[Event.ReadyState.READY.ordinal()] = 1;
    }
}
