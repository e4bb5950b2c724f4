// Stand-in for Google Play services' advertising id (play-services-ads-identifier), an ad service
// that is not rebuilt: there is no advertising id on this host, so the answer carries none.
package com.google.android.gms.ads.identifier

import android.content.Context

object AdvertisingIdClient {

    class Info(val id: String?, val isLimitAdTrackingEnabled: Boolean)

    @JvmStatic
    fun getAdvertisingIdInfo(context: Context): Info = Info(null, true)
}
