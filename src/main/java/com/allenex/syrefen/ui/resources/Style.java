package com.allenex.syrefen.ui.resources;

import com.allenex.forumrg.mvproduction.R;

/**
 * Styles read by the ui code.
 */
public final class Style {
    public static final int Syrefen_FastScrollerHandle = R.style.Syrefen_FastScrollerHandle;
}
