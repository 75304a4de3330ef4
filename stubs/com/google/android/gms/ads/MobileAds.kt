// Stand-in for Google Mobile Ads (not served by the registries; an ad service is not rebuilt):
// initialisation completes, and every banner, interstitial and rewarded load reports that no ad was
// filled, so no ad is ever shown.
package com.google.android.gms.ads

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

const val ERROR_CODE_NO_FILL = 3

private val main = Handler(Looper.getMainLooper())

object MobileAds {
    // Null until set here, whereas the SDK's getter gives a default configuration.
    var requestConfiguration: RequestConfiguration? = null
        private set

    @JvmStatic fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        main.post { listener.onInitializationComplete(object : InitializationStatus {}) }
    }

    @JvmStatic fun setRequestConfiguration(configuration: RequestConfiguration) { requestConfiguration = configuration }
}

class RequestConfiguration private constructor(val testDeviceIds: List<String>) {
    class Builder {
        private var ids: List<String> = emptyList()
        fun setTestDeviceIds(ids: List<String>) = apply { this.ids = ids }
        fun build() = RequestConfiguration(ids)
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class LoadAdError(val code: Int, val message: String)

abstract class AdListener {
    open fun onAdClosed() {}
    open fun onAdFailedToLoad(errorCode: Int) {}
    open fun onAdLeftApplication() {}
    open fun onAdOpened() {}
    open fun onAdLoaded() {}
}

abstract class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}
}

class AdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var adListener: AdListener? = null

    fun loadAd(request: AdRequest) {
        main.post { adListener?.onAdFailedToLoad(ERROR_CODE_NO_FILL) }
    }

    /**
     * These do nothing here; the SDK's banner pauses, resumes and releases its loaded ad.
     */
    fun pause() {}
    fun resume() {}
    fun destroy() {}
}

internal fun noFill(callback: (LoadAdError) -> Unit) = main.post { callback(LoadAdError(ERROR_CODE_NO_FILL, "No fill.")) }
