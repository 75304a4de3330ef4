/*
 * Represents one entry in the user's notification history: a date, an amount, a resulting balance,
 * a type code and optional market data. The constructor picks an icon from the type. For most
 * types, message fills text from a string resource the first time it is read and keeps it, while
 * detailText and formattedDate give the secondary lines. DateComparator sorts notifications newest
 * first.
 */
package com.jalvefen.bolsaVirtual.model.entities

import com.jalvefen.bolsaVirtual.Aplicacion
import com.jalvefen.bolsaVirtual.R
import unnamed.DateUtils
import unnamed.Excluded
import unnamed.NumberFormatter
import java.io.Serializable
import java.util.Comparator
import java.util.Date

class Notificacion(var text: String?,
                   val idKey: String, val fecha: Date, val amount: Double, val type: Int, val quantity: Int, val balance: Double, val bolsaId: Int? = -2, val bolsaName: String? = null) : Serializable {

    var status: Int = 0

    @field:Excluded
    var iconResId: Int = 0

    val detailText: String
        get() {
            // Only these money-related types show the balance; every other type shows an empty
            // string.
            if (type == TYPE_FACEBOOK_SHARE || type == TYPE_REFERRED || type == TYPE_REFER_PENDING || type == TYPE_COUPON || type == TYPE_BUY_MONEY || type == TYPE_VIDEO || type == TYPE_BUY || type == TYPE_SELL) {
                return formattedAmount
            } else {
                return ""
            }
        }

    @get:Excluded
    val formattedDate: String
        get() = DateUtils.formatRelativeDate(fecha)

    /**
     * Formats balance rather than amount.
     */
    val formattedAmount: String
        get() = NumberFormatter.format(balance, 2)

    @get:Excluded
    val message: String?
        get() {
            // message writes into text, so a resource string chosen on the first read stays for
            // later reads and for anyone reading text directly. A non-empty text passed in is
            // never replaced, except for TYPE_PUBLICATION_REMOVED.
            val amountString = NumberFormatter.format(amount, 2)
            when (type) {
                TYPE_START_GAME -> if (text.isNullOrEmpty()) {
                    text = Aplicacion.context.getString(R.string.comienzaPartida, amountString)
                }
                TYPE_START_CRYPTO_GAME -> if (text.isNullOrEmpty()) {
                    text = Aplicacion.context.getString(R.string.comienzaPartidaCrypto, amountString)
                }
                TYPE_FACEBOOK_SHARE -> if (text.isNullOrEmpty()) {
                    text = Aplicacion.context.getString(R.string.NotificacionCompartirFb, amountString)
                }
                TYPE_VIDEO -> if (text.isNullOrEmpty()) {
                    text = Aplicacion.context.getString(R.string.NotificacionVerVideo, amountString)
                }
                TYPE_CLICK_ADD -> if (text.isNullOrEmpty()) {
                    text = Aplicacion.context.getString(R.string.NotificacionClickAdd, amountString)
                }
                TYPE_REFERRED -> if (text.isNullOrEmpty()) {
                    text = Aplicacion.context.getString(R.string.notificacionReferido, amountString)
                }
                TYPE_REFER_PENDING -> if (text.isNullOrEmpty()) {
                    text = Aplicacion.context.getString(R.string.notificacionPorReferir, amountString)
                }
                TYPE_COUPON -> if (text.isNullOrEmpty()) {
                    text = Aplicacion.context.getString(R.string.cuponCangeado, amountString)
                }
                TYPE_BUY_MONEY -> if (text.isNullOrEmpty()) {
                    text = Aplicacion.context.getString(R.string.NotificacionComprarDinero, amountString)
                }
                TYPE_INITIAL_MONEY -> if (text.isNullOrEmpty()) {
                    text = Aplicacion.context.getString(R.string.NotificacionDineroInicial, amountString)
                }
                TYPE_INITIAL_MONEY_CRYPTO -> if (text.isNullOrEmpty()) {
                    text = Aplicacion.context.getString(R.string.NotificacionDineroInicialCrypto, amountString)
                }
                TYPE_BUY, TYPE_SELL -> if (text.isNullOrEmpty()) {
                    // The sign is read from the formatted string: a minus marks money spent and is
                    // stripped before display, and anything else counts as money received. A
                    // non-empty bolsaName is appended after "en" or "de".
                    val isExpense = amountString.contains("-")
                    text = if (isExpense) {
                        val message = Aplicacion.context.getString(R.string.NotificacionHasGastado, amountString.replace("-", ""))
                        if (!bolsaName.isNullOrEmpty()) {
                            "$message en $bolsaName"
                        } else {
                            message
                        }
                    } else {
                        val message = Aplicacion.context.getString(R.string.NotificacionHasIngresado, amountString)
                        if (!bolsaName.isNullOrEmpty()) {
                            "$message de $bolsaName"
                        } else {
                            message
                        }
                    }
                }
                // Unlike the other cases, this overwrites text on every read.
                TYPE_PUBLICATION_REMOVED -> text = Aplicacion.context.getString(R.string.publiQuitada, amountString)
                else -> if (text.isNullOrEmpty()) {
                    // Unknown types fall back to the amount alone, with 3 passed to the formatter
                    // instead of 2.
                    text = NumberFormatter.format(amount, 3)
                }
            }
            return text
        }

    init {
        // Runs once at construction. Buy and sell pick their icon by the sign of amount, with 0
        // counted as positive, and any unlisted type gets ic_default.
        if (type == TYPE_START_GAME || type == TYPE_START_CRYPTO_GAME) {
            iconResId = R.drawable.receive_cash
        } else if (type == TYPE_FACEBOOK_SHARE) {
            iconResId = R.drawable.facebook_like
        } else if (type == TYPE_VIDEO || type == TYPE_CLICK_ADD) {
            iconResId = R.drawable.ic_recompensa
        } else if (type == TYPE_REFERRED || type == TYPE_REFER_PENDING) {
            iconResId = R.drawable.budget
        } else if (type == TYPE_COUPON) {
            iconResId = R.drawable.coupon
        } else if (type == TYPE_BUY_MONEY) {
            iconResId = R.drawable.mejoras
        } else if (type == TYPE_INITIAL_MONEY || type == TYPE_INITIAL_MONEY_CRYPTO) {
            iconResId = R.drawable.request_money
        } else if (type == TYPE_BUY || type == TYPE_SELL) {
            if (amount < 0) {
                iconResId = R.drawable.ic_comprar
            } else {
                iconResId = R.drawable.ic_vender2
            }
        } else {
            iconResId = R.drawable.ic_default
        }
    }

    // Orders the newest notifications first
    class DateComparator : Comparator<Any> {
        /**
         * Accepts Any so mixed lists can be sorted; any pair that is not two notifications, and
         * any two equal dates, compare as 0.
         */
        override fun compare(a: Any, b: Any): Int {
            if (a is Notificacion && b is Notificacion) {
                val dateA = a.fecha
                val dateB = b.fecha

                if (dateB.before(dateA)) {
                    return -1
                } else if (dateB.after(dateA)) {
                    return 1
                }

            }

            return 0
        }
    }

    companion object {
        /**
         * Pins the Java serialization version so instances keep deserializing after compatible
         * changes to the class.
         */
        private const val serialVersionUID = 1L


        /**
         * Type codes stored in type. The numbers are not contiguous, so match on these names
         * rather than on ranges.
         */
        const val TYPE_START_GAME = 0
        const val TYPE_FACEBOOK_SHARE = 1
        const val TYPE_REFERRED = 2
        const val TYPE_BUY = 3
        const val TYPE_COUPON = 4
        const val TYPE_BUY_MONEY = 5
        const val TYPE_INITIAL_MONEY = 6
        const val TYPE_REFER_PENDING = 9
        const val TYPE_VIDEO = 12
        const val TYPE_CLICK_ADD = 13
        const val TYPE_START_CRYPTO_GAME = 14
        const val TYPE_SELL = 15
        const val TYPE_INITIAL_MONEY_CRYPTO = 16
        const val TYPE_PUBLICATION_REMOVED = 17
    }
}
