// Stand-in for AppLovin MAX's banner view (the ad service is not rebuilt here): an empty view,
// and a load that shows nothing.
package com.applovin.mediation.ads

import android.content.Context
import android.view.View

class MaxAdView(val adUnitId: String, context: Context) : View(context) {
    /**
     * Does nothing, unlike AppLovin's, which requests a banner.
     */
    fun loadAd() {}

    fun destroy() {}
}
