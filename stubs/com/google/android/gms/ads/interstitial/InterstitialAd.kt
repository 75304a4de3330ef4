// Stand-in for Google Mobile Ads interstitials (see com.google.android.gms.ads.MobileAds): never filled.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.noFill

abstract class InterstitialAdLoadCallback {
    open fun onAdLoaded(ad: InterstitialAd) {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
}

class InterstitialAd private constructor() {
    fun show(activity: Activity) {}

    companion object {
        /**
         * No ad is ever built, so onAdLoaded never runs, unlike the SDK.
         */
        @JvmStatic fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) =
            noFill(callback::onAdFailedToLoad)
    }
}
