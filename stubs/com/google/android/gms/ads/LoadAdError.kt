// Stand-in for the Google Mobile Ads SDK's LoadAdError: why a banner did not load.
package com.google.android.gms.ads

/**
 * Holds only a message; the SDK's error also has a code and a domain.
 */
class LoadAdError(val message: String)
