// Stand-in for the Google Mobile Ads SDK's AdRequest: a request with nothing to carry.
package com.google.android.gms.ads

class AdRequest private constructor() {
    /**
     * Has no setters, unlike the SDK's builder, which takes keywords and extras.
     */
    class Builder {
        fun build(): AdRequest = AdRequest()
    }
}
