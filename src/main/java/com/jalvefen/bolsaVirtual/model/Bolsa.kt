/*
 * Holds one stock market's description (id, name, currency code, URLs, flag drawable, trading
 * hours, component count, chart flag) plus a mutable valor, and derives display strings from them.
 * Equality and hashing compare the thirteen constructor properties one by one and ignore valor, so
 * two instances built from the same data are equal even when their valor differs. Changing any of
 * the var properties after an instance is put in a hashed collection changes its hash.
 */
package com.jalvefen.bolsaVirtual.model

import android.graphics.drawable.Drawable
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import unnamed.CurrencyUtils

class Bolsa(
    val idBolsa: Int,
    var nombrePrincipal: String,
    val divisa: String,
    var urlBolsa: String,
    var imagenBandera: Drawable?,
    var aperturaBolsa: Date?,
    var cierreBolsa: Date?,
    var numComponentes: Int,
    var sitioBolsa: String,
    var urlWiki: String?,
    var urlAnalisis: String?,
    var urlDetalleInfobolsa: String?,
    var hasGraficos: Boolean,
) : Serializable {

    /**
     * Left out of equals, hashCode and toString, so updating it never changes equality or hashing.
     */
    var valor: Double = 0.0

    /**
     * Passes the stored currency code to CurrencyUtils.getSymbol; the symbol returned depends
     * entirely on that helper.
     */
    fun getSimboloDivisa(): String =
        CurrencyUtils.getSymbol(divisa)

    /**
     * Returns opening and closing times as two HH:mm lines in the device's default time zone, e.g.
     * 09:00 and 17:30 give "09:00\n17:30"; if either date is null the result is an empty string.
     */
    fun getHorario(): String {
        // Copied to locals so the null checks smart-cast; the properties are var and could not be
        // smart-cast directly.
        val apertura = aperturaBolsa
        val cierre = cierreBolsa
        return if (apertura != null && cierre != null) {
            // HH is the 24-hour clock, so 2 pm prints as 14:00; no locale is passed, so the
            // default locale applies.
            val formatter = SimpleDateFormat("HH:mm")
            formatter.timeZone = TimeZone.getDefault()
            formatter.format(apertura) + "\n" + formatter.format(cierre)
        } else {
            ""
        }
    }

    /**
     * Case-insensitive substring test: urlBolsa is lowercased with the default locale and checked
     * for "investing" anywhere in it.
     */
    fun isInvestingUrl(): Boolean = urlBolsa.lowercase(Locale.getDefault()).contains("investing")

    /**
     * Checks identity first, then all thirteen constructor properties; imagenBandera is compared
     * with the Drawable's own equals.
     */
    override fun equals(other: Any?) = when {
        this === other -> true
        other is Bolsa ->
            idBolsa == other.idBolsa &&
                    nombrePrincipal == other.nombrePrincipal &&
                    divisa == other.divisa &&
                    urlBolsa == other.urlBolsa &&
                    imagenBandera == other.imagenBandera &&
                    aperturaBolsa == other.aperturaBolsa &&
                    cierreBolsa == other.cierreBolsa &&
                    numComponentes == other.numComponentes &&
                    sitioBolsa == other.sitioBolsa &&
                    urlWiki == other.urlWiki &&
                    urlAnalisis == other.urlAnalisis &&
                    urlDetalleInfobolsa == other.urlDetalleInfobolsa &&
                    hasGraficos == other.hasGraficos
        else -> false
    }

    /**
     * Folds the same thirteen fields as equals, in the same order, with multiplier 31, so equal
     * objects get equal hashes. Nulls add 0, hasGraficos adds 1 or 0, and Int overflow wraps
     * silently.
     */
    override fun hashCode() = 31 * (
            31 * (
                    31 * (
                            31 * (
                                    31 * (
                                            31 * (
                                                    31 * (
                                                            31 * (
                                                                    31 * (
                                                                            31 * (
                                                                                    31 * (
                                                                                            31 * idBolsa + nombrePrincipal.hashCode()
                                                                                            ) + divisa.hashCode()
                                                                                    ) + urlBolsa.hashCode()
                                                                            ) + (imagenBandera?.hashCode() ?: 0)
                                                                    ) + (aperturaBolsa?.hashCode() ?: 0)
                                                            ) + (cierreBolsa?.hashCode() ?: 0)
                                                    ) + numComponentes.hashCode()
                                            ) + sitioBolsa.hashCode()
                                    ) + (urlWiki?.hashCode() ?: 0)
                            ) + (urlAnalisis?.hashCode() ?: 0)
                    ) + (urlDetalleInfobolsa?.hashCode() ?: 0)
            ) + (if (hasGraficos) 1 else 0)


    /**
     * Lists every constructor property but not valor.
     */
    override fun toString(): String {
        return "Bolsa(idBolsa=$idBolsa, nombrePrincipal=$nombrePrincipal, divisa=$divisa, " +
                "urlBolsa=$urlBolsa, imagenBandera=$imagenBandera, aperturaBolsa=$aperturaBolsa, " +
                "cierreBolsa=$cierreBolsa, numComponentes=$numComponentes, sitioBolsa=$sitioBolsa, " +
                "urlWiki=$urlWiki, urlAnalisis=$urlAnalisis, " +
                "urlDetalleInfobolsa=$urlDetalleInfobolsa, hasGraficos=$hasGraficos)"
    }

}
