/*
 * Re-exports view id resources from the app's R class as int constants, so ui code can find tagged
 * or child views through this one class.
 */
package com.allenex.syrefen.ui.resources;

import com.allenex.forumrg.mvproduction.R;

/**
 * Id resources read by the ui code.
 */
public final class Id {
    public static final int viewpager_position_tag = R.id.viewpager_position_tag;
    public static final int toolbar_icon_badge = R.id.toolbar_icon_badge;
    public static final int button_label = R.id.button_label;
    public static final int button_progress = R.id.button_progress;
    public static final int bottomSheetContent = R.id.bottomSheetContent;
    public static final int actionMenuIcon = R.id.actionMenuIcon;
}
