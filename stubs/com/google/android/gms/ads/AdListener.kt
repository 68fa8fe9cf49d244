// Stand-in for the Google Mobile Ads SDK's AdListener: the callbacks that SearchActivity overrides.
package com.google.android.gms.ads

/**
 * Has only two callbacks; the SDK's class also has onAdOpened and onAdClosed.
 */
abstract class AdListener {
    open fun onAdLoaded() {}

    open fun onAdFailedToLoad(error: LoadAdError) {}
}
