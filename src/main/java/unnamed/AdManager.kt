/*
 * Loads and shows banner, interstitial and rewarded ads from one shared object that keeps the
 * latest ad of each kind in a private field. The banner, the interstitial and the banner lifecycle
 * calls act only while Prefs.loginState is 0, but rewarded loading does not check it. Load
 * callbacks store the loaded ad and show it on the given activity only when the Aplicacion
 * instance reports ready. pauseBanner, resumeBanner and destroyBanner work on the AdView that
 * showBanner found, so showBanner must run first.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.LinearLayout

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardItem
import com.jalvefen.bolsaVirtual.Aplicacion
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.actividades.Base

object AdManager {

    private var rewardedAd: RewardedAd? = null
    private var interstitialAd: InterstitialAd? = null
    private var bannerAd: AdView? = null

    /**
     * Maps codes 0 to 3 to a label, for example 3 gives "No fill", and any other code gives an
     * empty string.
     */
    fun errorMessage(errorCode: Int): String {
        return when (errorCode) {
            0 -> "Internal error"
            1 -> "Invalid request"
            2 -> {
                NetworkChecker.isConnected()
                "Network Error"
            }
            3 -> "No fill"
            else -> ""
        }
    }

    fun hideBanner(layout: LinearLayout?) {
        layout?.visibility = View.GONE
        // Clearing the field makes later pause, resume and destroy calls do nothing until
        // showBanner runs again.
        bannerAd = null
    }

    fun showBanner(layout: LinearLayout?) {
        // Ads are shown only while the login state is 0
        if (Prefs.loginState == 0) {
            layout?.visibility = View.VISIBLE
            // The AdView is looked up inside the given layout, so a null layout leaves bannerAd
            // null and skips the load and the listener.
            bannerAd = layout?.findViewById(R.id.adView)
            bannerAd?.loadAd(AdRequest.Builder().build())
            // The listener is attached after loadAd has already been called.
            bannerAd?.adListener = BannerAdListener()
        } else {
            layout?.visibility = View.GONE
        }
    }

    private class BannerAdListener : AdListener() {
        override fun onAdClosed() {
            Logger.info(Base.TAG, "onAdClosed")
        }

        override fun onAdFailedToLoad(errorCode: Int) {
            val message = errorMessage(errorCode)
            Logger.info(Base.TAG, "onAdFailedToLoad: $message")
        }

        override fun onAdLeftApplication() {
            Logger.info(Base.TAG, "onAdLeftApplication")
        }

        override fun onAdOpened() {
            super.onAdOpened()
            AdManager.onAdOpened()
        }

        override fun onAdLoaded() {}
    }

    fun onAdOpened() {

    }

    fun loadInterstitial(
        activity: Activity,
        application: Application
    ) {

        // A RuntimeException thrown by the load call is logged and not rethrown, so the caller
        // gets no error.
        if (Prefs.loginState == 0) {
            try {
                InterstitialAd.load(
                    activity,
                    "YOUR_INTERSTITIAL_AD_UNIT_ID",
                    AdRequest.Builder().build(),
                    InterstitialLoadCallback(
                        application,
                        activity
                    )
                )
            } catch (error: RuntimeException) {
                Logger.error("PubliMiHelper", "showIntersticial", error)
            }
        }
    }

    private class InterstitialLoadCallback(
        private val application: Application,
        private val activity: Activity
    ) : InterstitialAdLoadCallback() {
        /**
         * The ad is stored even when the application is not ready, in which case it is kept but
         * not shown.
         */
        override fun onAdLoaded(ad: InterstitialAd) {
            interstitialAd = ad
            val publiMi = application as Aplicacion
            if (publiMi.ready) {
                interstitialAd?.show(activity)
            }
        }
    }

    /**
     * The AdView is destroyed but the field still refers to it afterwards.
     */
    fun destroyBanner() {
        if (Prefs.loginState == 0) {
            bannerAd?.destroy()
        }
    }

    fun pauseBanner() {
        if (Prefs.loginState == 0) {
            bannerAd?.pause()
        }
    }

    fun resumeBanner() {
        if (Prefs.loginState == 0) {
            bannerAd?.resume()
        }
    }

    fun loadRewardedAd(
        activity: Activity,
        application: Application,
        listener: RewardCallback
    ) {
        // Loading uses the application context, while showing later uses the activity passed in
        // here.
        try {
            RewardedAd.load(
                activity.applicationContext,
                "YOUR_REWARDED_AD_UNIT_ID",
                AdRequest.Builder().build(),
                RewardedLoadCallback(listener, application, activity)
            )
        } catch (error: RuntimeException) {
            Logger.error("PubliMiHelper", "muestroAddVideo", error)
        }
    }

    private class RewardedLoadCallback(
        private val listener: RewardCallback,
        private val application: Application,
        private val activity: Activity
    ) : RewardedAdLoadCallback() {
        /**
         * When the application is not ready, the ad is dropped and neither listener method is
         * called.
         */
        override fun onAdLoaded(ad: RewardedAd) {
            val publiMi = application as Aplicacion
            if (publiMi.ready) {
                super.onAdLoaded(ad)
                listener.onLoaded()
                rewardedAd = ad
                rewardedAd?.fullScreenContentCallback = RewardedDismissCallback()
                rewardedAd?.show(activity) { _: RewardItem ->
                    Logger.info("PubliMiHelper", "REWARD")
                    // Runs from the show callback once the user earns the reward, which is after
                    // onLoaded has been called.
                    listener.onRewarded()
                }
            }
        }

        /**
         * onLoaded is called on failure too, so the listener learns that loading ended whether or
         * not an ad arrived.
         */
        override fun onAdFailedToLoad(p0: LoadAdError) {
            super.onAdFailedToLoad(p0)
            listener.onLoaded()
        }

        private class RewardedDismissCallback : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                // Clearing the shared field on dismissal releases the shown rewarded ad, and the
                // next one must be loaded again.
                rewardedAd = null
            }
        }
    }

    /**
     * Callback for a rewarded load, with onLoaded called when loading ends and onRewarded called
     * when a reward is earned.
     */
    interface RewardCallback {
        fun onRewarded()

        fun onLoaded()
    }
}
