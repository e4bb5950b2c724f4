/*
 * Maps each listed Meeting.Status ordinal to a fixed code from 1 to 5, filled once when the class
 * loads.
 */
package com.allenex.syrefen.meetingstatus;

import com.allenex.syrefen.meetings.data.Meeting;

public final class MeetingStatusSwitchMap {
    /**
     * Sized by values().length, so any Status constant not assigned below keeps the default 0;
     * lookups index by ordinal(), e.g. CANCELED gives 4.
     */
    public static final int[] $SwitchMap$com$allenex$syrefen$meetings$data$Meeting$Status = new int[Meeting.Status.values().length];

    static {
        $SwitchMap$com$allenex$syrefen$meetings$data$Meeting$Status[Meeting.Status.NEED_CONFIRMATION.ordinal()] = 1;
        $SwitchMap$com$allenex$syrefen$meetings$data$Meeting$Status[Meeting.Status.CONFIRMED.ordinal()] = 2;
        $SwitchMap$com$allenex$syrefen$meetings$data$Meeting$Status[Meeting.Status.WAIT_CONFIRMATION.ordinal()] = 3;
        $SwitchMap$com$allenex$syrefen$meetings$data$Meeting$Status[Meeting.Status.CANCELED.ordinal()] = 4;
        $SwitchMap$com$allenex$syrefen$meetings$data$Meeting$Status[Meeting.Status.FINISHED.ordinal()] = 5;
    }
}
