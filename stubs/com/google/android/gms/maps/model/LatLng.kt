// Stand-in for Play services maps' LatLng (not served): a point by latitude and longitude.
package com.google.android.gms.maps.model

data class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double)
