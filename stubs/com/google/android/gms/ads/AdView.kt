// Stand-in for the Google Mobile Ads SDK's AdView (the ad service is not rebuilt here): an empty
// view that, having no ad server to reach, reports a failed load to its listener on the main looper,
// unless destroyed first.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View

class AdView(context: Context) : View(context) {
    var adUnitId: String = ""
    var adSize: AdSize? = null
    var adListener: AdListener? = null

    /**
     * Skips the SDK's check that adSize and adUnitId are set before loading.
     */
    fun loadAd(request: AdRequest) {
        Handler(Looper.getMainLooper()).post {
            adListener?.onAdFailedToLoad(LoadAdError("No ad server in this build"))
        }
    }

    fun destroy() {
        adListener = null
    }
}
