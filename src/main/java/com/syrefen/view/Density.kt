package com.syrefen.view

/** Screen density bucket, as [resolveDensity] picks it. */
enum class Density { MDPI, HDPI, XHDPI, XXHDPI, XXXHDPI }
