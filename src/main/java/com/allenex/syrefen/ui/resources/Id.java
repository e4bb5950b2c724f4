package com.allenex.syrefen.ui.resources;

import com.allenex.forumrg.mvproduction.R;

/**
 * Id resources read by the ui code.
 */
public final class Id {
    public static final int viewpager_position_tag = R.id.viewpager_position_tag;
}
