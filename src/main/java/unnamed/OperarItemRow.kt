/*
 * Builds a collapsible row, inflated into the given container during construction, where the user
 * types a whole quantity to buy or sell one component at its current price. Each edit of the
 * quantity field is debounced through a Handler, and after 200 ms refreshButtons enables the
 * buttons and fills both previews with fee, total or net, and the resulting average. A button
 * click that is still within the limit opens a confirmation through ConfirmDialogHelper, with a
 * positive amount to buy or a negative one to sell. While the 240-second timer has not expired the
 * confirmed transaction is saved at once; after that, the quantity and the bag's price go to
 * OrderListener.onOrderQuantity instead.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import android.content.Context
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.model.entities.ComponenteBolsa
import com.jalvefen.bolsaVirtual.model.entities.ComponenteCompleto
import com.jalvefen.bolsaVirtual.model.entities.UserTransaction
import com.jalvefen.bolsaVirtual.viewmodel.MainActivityViewModel
import com.jalvefen.generico.util.MensajeView
import java.util.Timer
import java.util.TimerTask

class OperarItemRow(
    val container: LinearLayout,
    var component: ComponenteCompleto?,
    val viewModel: MainActivityViewModel,
    mode: Int,
    var price: Double,
    val orderListener: OrderListener
) {
    /**
     * Passed unchanged to createTransaction in the constructor; nothing in this class sets it to
     * true.
     */
    var preferenceFlag = false
    var timeoutExpired = false

    val logTag = "ItemRowHelperResumenComprados"
    /**
     * Milliseconds: 240000 ms is the 240 seconds startTimeout waits before marking the row
     * expired.
     */
    val timeoutMillis = 240000
    val debounceRunnableRef: Runnable
        get() = debounceRunnable

    /**
     * Runs refreshButtons once typing pauses; the text watcher and cancelDebounce remove it from
     * the handler by this same instance.
     */
    var debounceRunnable = Runnable { refreshButtons() }
    val debounceMillis = 200L
    /**
     * The no-argument Handler is tied to the looper of the thread that builds the row, so the
     * debounced refresh runs on that thread.
     */
    val handler = Handler()

    val mainScope = CoroutineScope(CoroutineDispatchers.secondaryDispatcher)
    val ioScope = CoroutineScope(CoroutineDispatchers.mainDispatcher)
    private val context = container.context

    private val buyButton: Button
    private val sellButton: Button
    private val buyHelperText: TextView
    private val sellHelperText: TextView
    private val buyMaxText: TextView
    private val sellMaxText: TextView
    private val quantityInput: TextInputEditText
    private val quantityLayout: TextInputLayout
    private val buttonsLayout: LinearLayout
    private val confirmLayout: RelativeLayout

    val bag: ComponenteBolsa?
        get() = component?.component
    /**
     * Read from the field on every access, so two reads can differ if the user types in between;
     * an empty field counts as 0.
     */
    val quantity: Int
        get() {
            val q = quantityInput.text.toString()
            return if (q.isNotEmpty()) q.toInt() else 0
        }
    /**
     * Taken from the bag's isSelected flag, and false when there is no component or bag.
     */
    val allowsDecimals: Boolean
        get() = bag?.isSelected ?: false

    /**
     * The balance from UserConfigManager, which calculateMaxUnits combines with the price to bound
     * how many units can be bought.
     */
    val rate: Double
        get() = UserConfigManager.getBalance(allowsDecimals)

    init {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_collapsible_operar, null)

        // Animator y header
        ViewAnimator.setState(false, view.findViewById(R.id.btnOcultarMostrar), view.findViewById(R.id.llBody))
        // Clicks on the header toggle the show/hide button and the body through ViewAnimator.
        view.findViewById<ViewGroup>(R.id.header).setOnClickListener(HeaderToggleListener(view))
        // The tag keeps the bag as it was at construction; assigning component later does not
        // update it.
        view.tag = bag

        // Componentes
        buyButton = view.findViewById(R.id.btnComprarX)
        // All views must be looked up before styleViews and the listener setup that follow, since
        // those use these fields.
        sellButton = view.findViewById(R.id.btnVenderX)
        buyHelperText = view.findViewById(R.id.btnComprarXHelper)
        sellHelperText = view.findViewById(R.id.btnVenderXHelper)
        buyMaxText = view.findViewById(R.id.btnComprarXHelper2)
        sellMaxText = view.findViewById(R.id.btnVenderXHelper2)
        quantityInput = view.findViewById(R.id.cantidadTIE)
        quantityLayout = view.findViewById(R.id.cantidadTIL)
        buttonsLayout = view.findViewById(R.id.llBotones)
        confirmLayout = view.findViewById(R.id.rlBtnConfirmar)
        styleViews(view)

        Logger.log(
            logTag,
            "onResume, recibo componente, no idBolsa e idCompoonente"
        )
        onReady()
        addQuantityWatcher()
        bindClickListeners()
        // The timer starts only after the views and listeners exist, so the 240 seconds count from
        // when the row is ready.
        startTimeout()

        // With a nonzero mode (the quantity of an order confirmed after the timeout) and price,
        // the order runs at once only if the bag's current price still equals price exactly
        // (Double equality); otherwise both prices are shown to the user.
        if (mode != 0 && price != 0.0) {
            if (bag?.price == price) {
                // When component or its bag is null, nothing runs; otherwise executeTransaction
                // saves it and reports onOrderConfirmed.
                bag?.let { executeTransaction(TransactionFactory.createTransaction(it, mode, 1, preferenceFlag)) }
            } else {
                val componentBag = component?.component
                componentBag?.let {
                    viewModel.message.value = MensajeView.Mensaje(
                        MensajeView.TIPO.INFO,
                        context.getString(R.string.debesSerRapido, NumberFormatter.format(price, 2, null, false), componentBag.formattedPrice))
                }
            }
        }
        // Resets both buttons to disabled with plain labels, which is the state until the first
        // debounced refresh.
        clearOrderFields()
        // The view is added last, so it appears in the container already bound and styled.
        container.addView(view)
    }

    /** Construye y muestra el mensaje en el botón de compra. */
    private fun setBuyButtonLabel(commission: String?) {
        // updateBuyPreview passes the formatted total here; null or empty leaves only the base
        // label, otherwise " -" and the total are appended.
        buyButton.text = if (commission.isNullOrEmpty()) {
            context.getString(R.string.comprarS)
        } else {
            context.getString(R.string.comprarS) + " -" + commission
        }
    }

    /** Actualiza el helper de compra con el cálculo del total y la media. */
    private fun updateBuyPreview() {
        component?.component?.let { c ->
            val maxUnits = CurrencyFormatter.calculateMaxUnits(c.price, rate)
            // Clears the preview when the quantity is below 1 or above what can be bought; for
            // example, with maxUnits 5 a quantity of 6 clears it.
            if (quantity < 1 || maxUnits < quantity) {
                buyHelperText.text = ""
                setBuyButtonLabel(null)
            } else {
                // The fee is computed on the gross amount; for example, 10 units at price 2.5 give
                // a gross of 25.0 and a total of 25.0 plus the fee for 25.0.
                val commission = CurrencyFormatter.calculateFee(quantity * c.price)
                val total = (quantity * c.price + commission)

                val priceStr = NumberFormatter.format(c.price, 2, null, false)
                val commissionStr = NumberFormatter.format(commission, 2, null, false)
                val totalStr = NumberFormatter.format(total, 2, null, false)
                val average = component!!.averageAfterBuy(quantity, quantity * c.price)
                buyHelperText.text = "(${quantity}*${priceStr})+${commissionStr}=${totalStr}\n${context.getString(R.string.media)} ${NumberFormatter.format(average, 2, "/"+context.getString(R.string.unidadS), false)}"
                // The pulse animation replays on every refresh that yields a valid quantity,
                // drawing attention to the new figures.
                YoYo.with(Techniques.Pulse).duration(300).playOn(buyHelperText)
                setBuyButtonLabel(totalStr)
            }
        }
    }

    /** Construye y muestra el mensaje en el botón de venta. */
    private fun setSellButtonLabel(net: String?) {
        sellButton.text = if (net.isNullOrEmpty()) {
            context.getString(R.string.venderS)
        } else {
            context.getString(R.string.venderS) + " " + net
        }
    }

    /** Actualiza el helper de venta con el cálculo del neto y la media. */
    private fun updateSellPreview() {
        component?.let { c ->
            if ((quantity < 1 || c.totalQuantity < quantity)) {
                sellHelperText.text = ""
                setSellButtonLabel(null)
            } else {
                val priceNum = c.component.price
                val commission = CurrencyFormatter.calculateFee(quantity * c.component.price)
                // The fee is subtracted for a sale; for example, 10 units at 2.5 give 25.0 minus
                // the fee for 25.0.
                val net = (quantity * priceNum - commission)

                val priceStr = NumberFormatter.format(priceNum, 2, null, false)
                val commissionStr = NumberFormatter.format(commission, 2, null, false)
                val netStr = NumberFormatter.format(net, 2, null, false)
                val average = c.averageAfterSell(quantity, quantity * c.component.price)
                // The average line is left out when averageAfterSell returns exactly 0.0.
                sellHelperText.text = "(${quantity}*${priceStr})-${commissionStr}=${netStr}" + if(average != 0.0) "\n${context.getString(R.string.media)} ${NumberFormatter.format(average, 2, "/"+context.getString(R.string.unidadS), false)}" else ""
                YoYo.with(Techniques.Pulse).duration(300).playOn(sellHelperText)
                setSellButtonLabel(netStr)
            }
        }
    }

    /**
     * Enables each button with the same limits the previews and click listeners use, then rebuilds
     * both previews and the fee helper from the gross price times quantity.
     */
    fun refreshButtons() {
        if (quantity <= 0) {
            // A quantity of 0, including an empty field, disables both buttons and clears all
            // helper texts.
            clearOrderFields()
        } else {
            component?.let { c ->
                val price = c.component.price
                buyButton.isEnabled = quantity > 0 && quantity <= CurrencyFormatter.calculateMaxUnits(price, rate)
                sellButton.isEnabled = quantity >= 1 && c.totalQuantity >= quantity
                updateBuyPreview()
                updateSellPreview()
                updateCommissionHelper(CurrencyFormatter.calculateFee(price * quantity))
            }
        }
    }

    fun clearOrderFields() {
        updateCommissionHelper(0.0)
        sellButton.isEnabled = false
        buyButton.isEnabled = false
        buyHelperText.text = null
        sellHelperText.text = null
        setSellButtonLabel(null)
        setBuyButtonLabel(null)
    }

    fun cancelDebounce() {
        handler.removeCallbacks(debounceRunnable)
    }

    /**
     * The sign of amount selects the side: positive buys, negative sells, and 0 does nothing.
     */
    fun placeOrder(amount: Int) {
        if (amount != 0) {
            ClickTracker.track(container)
            ConfirmDialogHelper.setupConfirmation(confirmLayout, object: TransactionListener {
                override fun onTransaction(transaccion: UserTransaction) {
                    // The syncing flag is set before either path, whether the order is saved here
                    // or handed to the listener.
                    viewModel.syncing.setValue(true)
                    if (!timeoutExpired) {
                        executeTransaction(transaccion)
                    } else {
                        // The second argument is the bag's current price, or 0.0 when there is no
                        // bag.
                        orderListener.onOrderQuantity(transaccion.cantidad, bag?.price ?: 0.0)
                    }
                }
            }, amount, bag!!, false, buttonsLayout, allowsDecimals)
        }
    }

    /**
     * A null transaction does nothing. onOrderConfirmed is called right after saveTransaction
     * returns, without waiting for the callback, whose result EmptyBooleanCallback discards.
     */
    fun executeTransaction(transaction: UserTransaction?) {
        transaction?.let {
            TransactionRepository.saveTransaction(it, false, EmptyBooleanCallback(), false, true)
            orderListener.onOrderConfirmed()
        }
    }

    fun onReady() {}

    /** Lanza el temporizador que marca como expirado el tiempo para operar. */
    private fun startTimeout() {
        // TimerTask runs on the Timer's own background thread and only sets timeoutExpired; the
        // flag returns to false only when startTimeout is called again.
        timeoutExpired = false
        Timer().schedule(object : TimerTask() {
            override fun run() {
                timeoutExpired = true
                Logger.log("Activity accion - tiempo", "Tiempo expirado")
            }
        }, timeoutMillis.toLong())
    }

    private fun bindClickListeners() {
        // Without a component no click listener is set, so both buttons stay inert.
        component?.let { c ->
            val bolsa = c.component

            buyButton.setOnClickListener(BuyClickListener(bolsa, c, this))
            sellButton.setOnClickListener(SellClickListener(c, this))

            val maxBuy = CurrencyFormatter.calculateMaxUnits(bolsa.price, rate)
            // The "max" labels are set only for limits above 0; otherwise they keep the layout's
            // text.
            if (maxBuy > 0) {
                buyMaxText.text = context.getString(R.string.maxS) + " " + maxBuy
            }
            if (c.totalQuantity > 0) {
                sellMaxText.text = context.getString(R.string.maxS) + " " + c.totalQuantity
            }
        }
    }

    /**
     * Actualiza el texto de comisión y lo muestra en el helper.
     * Si el valor es cero, limpia el texto del helper.
     */
    private fun updateCommissionHelper(commission: Double) {
        // Zero, as sent by clearOrderFields, removes the helper line instead of showing a zero
        // fee.
        if (commission == 0.0) {
            quantityLayout.helperText = null
        } else {
            val commissionStr = NumberFormatter.format(commission, 2, null, true)
            quantityLayout.helperText = "${context.getString(R.string.comisionS)}: $commissionStr"
        }
    }

    private fun addQuantityWatcher() {
        quantityInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                // Removing before posting restarts the 200 ms wait on each keystroke, so typing
                // "123" quickly leads to a single refresh.
                handler.removeCallbacks(debounceRunnable)
                handler.postDelayed(debounceRunnable, debounceMillis)
            }
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
        })
    }

    /**
     * Aplica los estilos de texto a las vistas de la fila.
     */
    private fun styleViews(view: View) {
        TextStyler.applyStyle(view.findViewById(R.id.titleTV), "C", 0, R.color.text_secondary)
        TextStyler.applyStyle(quantityInput, "B", 9, R.color.text_secondary)
        TextStyler.applyStyle(buyButton, "c", 9, R.color.text_secondary)
        TextStyler.applyStyle(sellButton, "c", 9, R.color.text_secondary)
        TextStyler.applyStyle(buyMaxText, "d", 9, R.color.text_secondary_relajada)
        TextStyler.applyStyle(sellMaxText, "d", 9, R.color.text_secondary_relajada)
        TextStyler.applyStyle(buyHelperText, "d", 9, R.color.accent)
        TextStyler.applyStyle(sellHelperText, "d", 9, R.color.accent)
    }

    /** Listener que recibe el resultado de las órdenes de la fila */
    interface OrderListener {
        /**
         * Called only when a confirmation arrives after the timeout, with the confirmed quantity
         * and the bag's price at that moment.
         */
        fun onOrderQuantity(quantity: Int, commissionValue: Double)
        fun onOrderConfirmed()
    }

    interface TransactionListener {
        fun onTransaction(transacion: UserTransaction)
    }

    /**
     * Satisfies the save call's callback but ignores whether the save succeeded.
     */
    class EmptyBooleanCallback : MovementStore.Callback {
        override fun onResult(success: Boolean) {
        }
    }

    /** Listener para el botón de compra */
    private class BuyClickListener(private val bolsa: ComponenteBolsa, c: ComponenteCompleto, private val dq: OperarItemRow) : View.OnClickListener {
        override fun onClick(v: View?) {
                // The limit is checked again at click time because the button state may date from
                // a refresh before the latest keystroke reached the 200 ms debounce.
                val maxUnits = CurrencyFormatter.calculateMaxUnits(bolsa.price, dq.rate)
                val amount = dq.quantity
                if(amount >= 1 && maxUnits >= amount)
                    dq.placeOrder(dq.quantity)
        }
    }

    /** Listener para el botón de venta */
    private class SellClickListener(private val completo: ComponenteCompleto, private val dq: OperarItemRow) : View.OnClickListener {
        override fun onClick(v: View?) {
                val available = completo.totalQuantity
                val amount = dq.quantity
                if(amount >= 1 && available >= amount) {
                    // The quantity is negated here so placeOrder and the confirmation treat it as
                    // a sale.
                    dq.placeOrder(dq.quantity * -1)
                }
        }
    }

    /** Listener que anima y despliega o colapsa el contenido */
    private class HeaderToggleListener(private val root: View) : View.OnClickListener {
        /**
         * Looks up both views on each click from the row's root, switching them between shown and
         * hidden.
         */
        override fun onClick(v: View) {
            ViewAnimator.toggleView(
                root.findViewById(R.id.btnOcultarMostrar),
                root.findViewById(R.id.llBody)
            )
        }
    }
}
