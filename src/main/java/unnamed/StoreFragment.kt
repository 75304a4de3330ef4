/*
 * Shows the in-app products in a list and runs the Google Play Billing purchase flow for them.
 * onViewCreated starts the billing connection and fills productIds. Once the connection is set up,
 * the SKU details for those ids are queried, sorted and bound to the RecyclerView, and a tap
 * launches the billing flow after storing currentSku. The purchases listener passes each completed
 * purchase to handlePurchase. That method either grants the premium, ad-free state and
 * acknowledges the purchase, or records a pending virtual-money deposit and consumes the purchase
 * so it can be bought again.
 */
package unnamed

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.jalvefen.bolsaVirtual.Constantes
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.actividades.MainActivity
import com.jalvefen.bolsaVirtual.model.entities.Notificacion
import com.jalvefen.generico.util.MensajeView
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale

class StoreFragment : BaseMainFragment() {

    /**
     * Built in setupBillingClient, so consume, acknowledge and billing-flow calls need that method
     * to have run first.
     */
    private lateinit var billingClient: BillingClient
    /**
     * Assigned on every product tap; the ITEM_ALREADY_OWNED branch reads it, so it must already be
     * set by a tap before that branch runs.
     */
    private lateinit var currentSku: SkuDetails
    private var isPremium: Boolean = false
    private var binding: FragmentTiendaBinding? = null
    private val tag = "TiendaFragment"


    private var productIds = mutableListOf<String>()


    /**
     * Non-null view of binding; it throws if used before onCreateView or after onDestroyView
     * clears binding.
     */
    private val bindingBase: FragmentTiendaBinding
        get() = binding!!

    /**
     * Passed to UserConfigManager.getBalance as its isMainBolsa flag when building the purchase
     * notification.
     */
    val isRefreshContract: Boolean
        get() = isPremium


    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not held by the fragment.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsLogger.logScreen(tag)
        (mainActivity as MainActivity).updateBaseWithDefaults(title = getString(R.string.mejoras))
        setupBillingClient()
        val layoutManager = LinearLayoutManager(context)
        // 1 is LinearLayoutManager.VERTICAL.
        layoutManager.setOrientation(1)
        layoutManager.scrollToPosition(0)
        bindingBase.rvList.setLayoutManager(layoutManager)
        bindingBase.rvList.setHasFixedSize(true)
        // The billing query reads productIds when the setup callback runs, not when
        // setupBillingClient is called.
        productIds = mutableListOf("20201", "20202", "20203", "20204", "20205")
        // "2020pro" is offered only while Prefs.loginState is 0.
        if (Prefs.loginState == 0) {
            productIds.add("2020pro")
        }
    }

    /**
     * Routes a purchased item by its SKU: premium ids grant the ad-free state, and coin packs
     * credit virtual money.
     */
    fun handlePurchase(purchase: Purchase) {
        hideLoading()
        Logger.debug(tag, "compraFinalizada: $purchase")



        // Only the first SKU of the purchase is checked; an SKU not listed below does nothing
        // except hide the loading indicator.
        when (purchase.skus.firstOrNull()) {
            "2020pro", "bolsapro" -> {
                onPurchaseSuccess()
                acknowledgePurchase(purchase)
            }
            "android.test.purchased" -> {
                TransactionRepository.saveTransaction(
                    TransactionFactory.createDepositTransaction(10000.0, false, Notificacion.TYPE_BUY_MONEY),
                    pendiente = true
                )
                consumePurchase(purchase)
            }
            "20201" -> {
                TransactionRepository.saveTransaction(
                    TransactionFactory.createDepositTransaction(10000.0, false, Notificacion.TYPE_BUY_MONEY),
                    pendiente = true
                )
                consumePurchase(purchase)
            }
            "20202" -> {
                TransactionRepository.saveTransaction(
                    TransactionFactory.createDepositTransaction(25000.0, false, Notificacion.TYPE_BUY_MONEY),
                    pendiente = true
                )
                consumePurchase(purchase)
            }
            "20203" -> {
                TransactionRepository.saveTransaction(
                    TransactionFactory.createDepositTransaction(40000.0, false, Notificacion.TYPE_BUY_MONEY),
                    pendiente = true
                )
                consumePurchase(purchase)
            }
            "20204" -> {
                TransactionRepository.saveTransaction(
                    TransactionFactory.createDepositTransaction(55000.0, false, Notificacion.TYPE_BUY_MONEY),
                    pendiente = true
                )
                consumePurchase(purchase)
            }
            "20205" -> {
                TransactionRepository.saveTransaction(
                    TransactionFactory.createDepositTransaction(180000.0, false, Notificacion.TYPE_BUY_MONEY),
                    pendiente = true
                )
                consumePurchase(purchase)
            }
        }

        hideLoading()
    }

    /**
     * Consuming the token lets the same consumable product be bought again; the result code is
     * only logged.
     */
    fun consumePurchase(purchase: Purchase) {
        val params = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()

        billingClient.consumeAsync(params) { billingResult, purchaseToken ->
            Logger.debug(tag, "onConsumeResponse: " + billingResult.responseCode)
        }
    }

    /**
     * Acknowledges a non-consumable purchase by its token; the result is only logged.
     */
    fun acknowledgePurchase(purchase: Purchase) {
        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()

        billingClient.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
            Logger.debug(tag, "onAcknowledgePurchaseResponse: $billingResult")
        }
    }

    /**
     * Marks the user as premium by setting login state 3. It posts a notification message and
     * hides ads both in the activity and through the shared view model flags.
     */
    private fun onPurchaseSuccess() {
        Prefs.setLoginState(3)
        // Timestamp text uses the locale of the first entry in Constantes.languageCodes.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS", Locale(Constantes.languageCodes[0]))
        val suscripcion = Notificacion(
                "",
                sdf.format(Date()),
                Date(),
                0.0,
                Notificacion.TYPE_PUBLICATION_REMOVED,
                0,
                UserConfigManager.getBalance(isRefreshContract)
        )
        // Posts an empty message when the notification has no text.
        mainActivityViewModel.message.setValue(
                MensajeView.Mensaje(MensajeView.TIPO.INFO, suscripcion.message ?: ""))
        mainActivity?.hideAds()
        mainActivityViewModel.adsRemoved.setValue(true)
        mainActivityViewModel.showAds.setValue(false)

    }


    /**
     * Builds the billing client with its purchase listener, connects, and on success fills the
     * product list; loading stays visible until the SKU query succeeds.
     */
    private fun setupBillingClient() {
        showLoading()
        val builder = BillingClient.newBuilder(context!!)
        // Play Billing requires pending purchases to be enabled before build().
        builder.enablePendingPurchases()
        builder.setListener { billingResult, list ->
            Logger.debug(tag, "onPurchasesUpdated: $billingResult")
            // Response code 0 is OK and purchase state 1 is PURCHASED; only purchased items reach
            // handlePurchase.
            if (billingResult.responseCode == 0 && list != null) {
                Logger.debug(tag, "BillingClientListener OK")

                for (purchase in list) {
                    if (purchase.purchaseState == 1) {
                        handlePurchase(purchase)
                    } else if (purchase.purchaseState == 1) {
                    }
                }
            } else if (billingResult.responseCode == 7) {

                // La suscripción ya ha sido comprada.

                Logger.debug(tag, "BillingClientListener ITEM_ALREADY_OWNED " + currentSku.sku)
                val result = currentSku.sku
                if (result == "2020pro" || result == "bolsapro") {
                    onPurchaseSuccess()
                    mainActivityViewModel.message.setValue(
                        MensajeView.Mensaje(MensajeView.TIPO.INFO, "Ya habías pagado por esto! Publicidad quitada!")
                    )
                }
            }
        }
        // The listener must be set before build(), because the built client delivers every
        // purchase result to it.
        billingClient = builder.build()
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == 0) {
                    Logger.debug(tag, "BILLING | startConnection | RESULT OK")
                    // All products are queried as one-time "inapp" items.
                    val params = SkuDetailsParams.newBuilder()
                            .setSkusList(productIds)
                            .setType("inapp")
                            .build()
                    billingClient.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
                        Logger.debug(tag,
                                "querySkuDetailsAsync" + billingResult + ".responseCode ---- " + skuDetailsList?.size)
                        if (billingResult.responseCode == 0 && skuDetailsList != null) {
                            // Sorted in place with SkuComparator before display.
                            Collections.sort(skuDetailsList, SkuComparator())
                            // Loading is hidden only on this success path.
                            hideLoading()
                            bindingBase.rvList.setAdapter(
                                SkuAdapter(skuDetailsList,
                                        object : SkuAdapter.SkuClickListener {
                                            override fun onSkuClick(skuDetails: SkuDetails) {
                                                Logger.debug(tag, "onCLick $skuDetails")
                                                showLoading()
                                                // Stored before launching so the ITEM_ALREADY_OWNED
                                                // branch knows which product was attempted.
                                                currentSku = skuDetails
                                                val flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails)
                                                        .build()
                                                // The purchase outcome arrives asynchronously in the
                                                // builder's listener; this returned result only
                                                // reports whether the flow started.
                                                val responseCode = billingClient.launchBillingFlow(mainActivity as Activity, flowParams)
                                                Logger.debug(tag, "onClickRow response: $responseCode")
                                            }
                                        }
                                )
                            )
                        }
                    }
                } else {
                    Logger.debug(tag, "BILLING | startConnection | RESULT: $billingResult")
                }
            }

            override fun onBillingServiceDisconnected() {
                Logger.debug(tag, "BILLING | onBillingServiceDisconnected | DISCONNECTED")
                // Reconnects with the same listener, so a successful reconnect queries the
                // products again and replaces the adapter.
                billingClient.startConnection(this)
            }

        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated without attaching; the fragment framework attaches the returned root.
        binding = DataBindingUtil.inflate(inflater,
            R.layout.fragment_tienda, container,
            false)
        // Lets LiveData bound in the layout update with this fragment's lifecycle.
        bindingBase.lifecycleOwner = this
        return bindingBase.root
    }

    companion object {

        /**
         * Factory for a new fragment with no arguments.
         */
        fun create(): StoreFragment {
            return StoreFragment()
        }
    }
}
