/*
 * Base activity holding the screen plumbing its subclasses share: one fragment container, a
 * message view, a loading overlay, a banner ad and rewarded or interstitial ads. initViews must
 * run after the subclass sets a layout that has the expected view ids. Until then messageView and
 * rotateBackground stay null, and the message and loading helpers get nothing to act on.
 * Navigation either clears the container and adds a root fragment, or replaces the current
 * fragment and pushes a back stack entry. Both kinds of navigation skip the change when a fragment
 * of the same class is already shown. The lifecycle overrides keep the banner and the
 * application's ready flag in step with the activity's visibility.
 */
package com.jalvefen.bolsaVirtual.actividades

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.jalvefen.bolsaVirtual.Aplicacion
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.model.entities.Notificacion
import com.jalvefen.bolsaVirtual.model.entities.UserTransaction
import com.jalvefen.bolsaVirtual.view.ui.pantalla.DetalleComponenteFragment
import com.jalvefen.bolsaVirtual.viewmodel.MainActivityViewModel
import com.jalvefen.generico.util.MensajeView
import unnamed.AdManager
import unnamed.LoadingIndicator
import unnamed.Logger
import unnamed.NumberFormatter
import unnamed.TransactionFactory
import unnamed.TransactionRepository
import unnamed.UserConfigManager

@SuppressLint("Registered")
open class Base : AppCompatActivity() {

    companion object{
        val TAG = "BASE"
    }

    /**
     * Null until initViews; calls made through ?. do nothing before then.
     */
    var messageView: MensajeView? = null
    var rotateBackground: View? = null
    /**
     * Starts at -1, so the first loadAdsIfNeeded call only advances it to 0.
     */
    var adCounter = -1 // contador para cuando carga publis

    /**
     * Makes fragment the only one in the container. Each existing fragment is removed in its own
     * committed transaction. The new one is then added with commitAllowingStateLoss, which does
     * not throw if the state was already saved. Any other exception is caught and logged.
     */
    open fun goToRoot(fragment: Fragment) {
        // Nothing happens while the activity is finishing or when a fragment of the same class is
        // already on screen.
        if (isFinishing) return
        if (isFragmentShown(fragment)) return
        Logger.helper.debug(TAG, "(supportFragmentManager.fragments.size" + supportFragmentManager.fragments.size)
        try {
            if (supportFragmentManager.fragments.size > 0) {
                for (frag in supportFragmentManager.fragments) {
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.remove(frag)
                    transaction.commit()
                }
            }
            // The canonical class name serves as both the screen name and the class override.
            FirebaseAnalytics.getInstance(applicationContext).setCurrentScreen(
                this,
                fragment::class.java.canonicalName,
                fragment::class.java.canonicalName
            )
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.your_placeholder, fragment)
            transaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            Logger.helper.error(TAG, "goToRoot", e, false)
        }
    }

    fun hideAds() = AdManager.hideBanner(findViewById<LinearLayout>(R.id.adL))

    fun hideLoading() {
        LoadingIndicator.hide(rotateBackground)
    }

    /**
     * The three ids are looked up in the current layout, so this must follow setContentView.
     */
    open fun initViews() {
        messageView = MensajeView(findViewById(R.id.includedNotificacion))
        rotateBackground = findViewById(R.id.rotatebackground)

        AdManager.showBanner(findViewById<LinearLayout>(R.id.adL))

        FirebaseAnalytics.getInstance(this) // que lo inicialice
    }

    /**************************************************************************************************
     * FUENTES
     *
     */
    override fun attachBaseContext(newBase: Context?) {
        // newBase goes through the application's typeface wrapper before the activity uses it; the
        // !! throws if the framework passes null.
        val mContextWrapper = Aplicacion.getTypeface()?.wrap(newBase!!)
        super.attachBaseContext(mContextWrapper)
        Logger.helper.debug(TAG, "attachBaseContext")
    }

    /**
     * Only the class of the fragment in your_placeholder is compared. Two instances of the same
     * class with different arguments therefore count as shown, and an empty container gives false.
     */
    fun isFragmentShown(newFragment: Fragment): Boolean {
        // root - solo la actual
        val nombrefrgActual = supportFragmentManager.findFragmentById(R.id.your_placeholder)
        val equals = (nombrefrgActual != null
                && nombrefrgActual.javaClass.canonicalName == (newFragment.javaClass.canonicalName))
        Logger.helper.debug(TAG, "isSomeFragment $equals")
        return equals
    }

    fun showBalanceMessage(isCrypto: Boolean) {
        // Title and balance are both chosen by isCrypto and joined by a newline into one info
        // message; nothing shows before initViews.
        val title = if (isCrypto) getString(R.string.dineroCrypto) else getString(R.string.dineroBolsa)
        val balanceText = getString(R.string.sinInvertirS) + " " +
                NumberFormatter.format(UserConfigManager.getBalance(isCrypto), 2, null,false)
        messageView?.showInfo(title + "\n" + balanceText)
    }

    /*****************************************************************************************************************
     * NAVEGACION
     *
     */
    open fun navigateToFragment(newFragment: Fragment) {
        // Unlike goToRoot, this replaces the current fragment and pushes the change, so
        // onBackPressed can return to it. The entry is named with the fragment's tag, which is
        // null for a fragment not yet added. commit() throws after the state is saved; that
        // exception is caught and logged here.
        if (isFragmentShown(newFragment)) return
        FirebaseAnalytics.getInstance(applicationContext).setCurrentScreen(
            this,
            newFragment::class.java.canonicalName, newFragment::class.java.canonicalName
        )

        try {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.your_placeholder, newFragment)
            transaction.addToBackStack(newFragment.tag)
            transaction.commit()
        } catch (e: Exception) {
            Logger.helper.error(TAG, "navigateToFragment", e, false)
        }
    }

    /***************************************************************************************************
     * ADS
     *
     */
    fun loadAdsIfNeeded() {
        // Trace from -1: call 1 gives 0. Call 2 loads and gives 1. Calls 3 to 6 reach 5. Call 7
        // resets, loads and gives 1. So an interstitial loads on calls 2, 7, 12 and so on.
        if (adCounter == 0 || adCounter == 5) {
            adCounter = 0
            AdManager.loadInterstitial(this, application)
        }
        adCounter++
    }

    /**
     * Shows the loading indicator while a rewarded ad loads. hideLoading hides it again
     * on load or reward.
     */
    fun showLoading() {
        LoadingIndicator.show(rotateBackground)
    }

    /**
     * Intenta cargar una publicidad recompensada.
     */
    fun handleTransactionAd(it: UserTransaction) {
        // The overlay is hidden both on load and on reward.
        showLoading()
        AdManager.loadRewardedAd(this, application, object : AdManager.RewardCallback {
            override fun onLoaded() = hideLoading()

            override fun onRewarded() {
                hideLoading()
                // On reward, it.comision is credited as a pending video deposit to the same
                // account flag as it.
                val additionObj: UserTransaction = TransactionFactory.createDepositTransaction(
                    it.comision,
                    it.isBolsaPrincipal, Notificacion.TYPE_VIDEO
                )
                TransactionRepository.saveTransaction(
                    additionObj,
                    pendiente = true
                )

                // it is updated, and the detail screen is reloaded only if it is the fragment
                // shown, so the change becomes visible.
                TransactionRepository.updateTransaction(it)
                val frgActual = supportFragmentManager.findFragmentById(R.id.your_placeholder)
                if (frgActual is DetalleComponenteFragment) {
                    frgActual.reloadComponent()
                }
            }
        })
    }

    fun handleRewardedAd(
        isBolsaPrincipal: Boolean,
        mainActivityViewModel: MainActivityViewModel
    ) {
        // Same flow as handleTransactionAd, but the deposit is a fixed 2.0 and no transaction is
        // updated or screen reloaded.
        showLoading()
        AdManager.loadRewardedAd(this, application, object : AdManager.RewardCallback {
            override fun onLoaded() {
                hideLoading()
            }

            override fun onRewarded() {
                Logger.helper.debug(TAG, "onRewarded")
                hideLoading()
                val additionObj: UserTransaction = TransactionFactory.createDepositTransaction(
                    2.0,
                    isBolsaPrincipal, Notificacion.TYPE_VIDEO
                )
                TransactionRepository.saveTransaction(
                    additionObj,
                    pendiente = true
                )
            }
        })
    }

    /*****************************************************************************************************************
     * LIFECYCLE
     *
     */

    override fun onBackPressed() {
        // Only the fragment back stack is popped; with an empty stack, back does nothing here
        // because super is not called.
        if (supportFragmentManager.backStackEntryCount > 0) supportFragmentManager.popBackStack()
    }

    override fun onDestroy() {
        // The banner is destroyed before super.onDestroy runs.
        AdManager.destroyBanner()
        super.onDestroy()
    }

    override fun onPause() {
        // The application's ready flag is false while paused and true once resumed.
        AdManager.pauseBanner()
        (application as Aplicacion).ready = false
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        (application as Aplicacion).ready = true
        AdManager.resumeBanner()
        (application as Aplicacion).showPendingMessage(messageView)
    }
}
