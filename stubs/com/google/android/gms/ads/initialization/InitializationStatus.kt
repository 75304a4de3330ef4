// Stand-in for Google Mobile Ads initialisation types (see com.google.android.gms.ads.MobileAds).
package com.google.android.gms.ads.initialization

interface InitializationStatus

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete(status: InitializationStatus)
}
