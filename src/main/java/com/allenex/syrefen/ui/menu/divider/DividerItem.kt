package com.allenex.syrefen.ui.menu.divider

import com.minyushov.adapter.g_2

/**
 * Carries no data, so the module's comparisons return true for every pair of dividers.
 */
class DividerItem : g_2
