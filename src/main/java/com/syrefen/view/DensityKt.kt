/*
 * Maps the display's densityDpi to one of the coarse Density buckets.
 */
package com.syrefen.view

import android.content.Context

fun Context.resolveDensity(): Density =
        when (resources.displayMetrics.densityDpi) {
            // Each dpi is matched exactly, so 213 goes to HDPI while 214 falls to the else branch
            // and becomes XHDPI.
            120 -> Density.MDPI
            160 -> Density.MDPI
            180 -> Density.MDPI
            200 -> Density.MDPI
            140 -> Density.MDPI
            213 -> Density.HDPI
            240 -> Density.HDPI
            220 -> Density.HDPI
            260 -> Density.HDPI
            320 -> Density.XHDPI
            280 -> Density.XHDPI
            300 -> Density.XHDPI
            340 -> Density.XHDPI
            360 -> Density.XHDPI
            480 -> Density.XXHDPI
            // Only 600 and 640 reach XXXHDPI; 560 stays XXHDPI.
            600 -> Density.XXXHDPI
            640 -> Density.XXXHDPI
            400 -> Density.XXHDPI
            420 -> Density.XXHDPI
            440 -> Density.XXHDPI
            560 -> Density.XXHDPI
            450 -> Density.XXHDPI
            else -> Density.XHDPI
        }
