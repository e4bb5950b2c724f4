/*
 * Returns the tab at an index, throwing IndexOutOfBoundsException instead of returning null.
 */
package com.allenex.syrefen.ui.common.widget

import com.google.android.material.tabs.TabLayout

fun TabLayout.getTab(index: Int): TabLayout.Tab =
    getTabAt(index) ?: throw IndexOutOfBoundsException("Index: $index, Size: $tabCount")
