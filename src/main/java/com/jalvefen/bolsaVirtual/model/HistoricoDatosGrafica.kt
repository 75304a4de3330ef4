/*
 * Holds one chart point (date, open, high, low, close, label). Each value is formatted by passing
 * 4 to CurrencyFormatter.formatDecimals and appending the symbol picked from
 * Constantes.currencySymbols by Prefs.moneda. One constructor builds a single-value point, another
 * parses OHLC text, converts it with CurrencyUtils and scales it by a factor, and a third restores
 * it from a Parcel. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.jalvefen.bolsaVirtual.model

import android.os.Parcel
import android.os.Parcelable
import com.jalvefen.bolsaVirtual.Constantes
import unnamed.CurrencyFormatter
import unnamed.CurrencyUtils
import unnamed.NumberFormatter
import unnamed.Prefs

open class HistoricoDatosGrafica : Parcelable {
    var etiqueta: String? = ""
    var fecha: String? = null
    var valorApertura = 0.0
    var valorMaximo = 0.0
    var valorMinimo = 0.0
    var valorCierre = 0.0
    /**
     * Only the single-value constructor sets it to true; the other constructors leave it false,
     * including for points restored from a Parcel.
     */
    var esValido = false
    /**
     * Evaluated in every constructor, so the suffix follows Prefs.moneda as it is when the point
     * is created or unparcelled.
     */
    private val sufijoUnidad = Constantes.currencySymbols[Prefs.moneda]
    val aperturaFormateada: String
        get() = CurrencyFormatter.formatDecimals(valorApertura,4) +sufijoUnidad
    val maximoFormateado: String
        get() = CurrencyFormatter.formatDecimals(valorMaximo, 4) +sufijoUnidad
    val cierreFormateado: String
        get() = CurrencyFormatter.formatDecimals(valorCierre, 4) +sufijoUnidad
    val minimoFormateado: String
        get() = CurrencyFormatter.formatDecimals(valorMinimo, 4) +sufijoUnidad

    /**
     * Stores the value only in valorMaximo; open, low and close stay 0 and etiqueta becomes null.
     */
    constructor(fecha: String?, valor: Double) {
        try {
            this.fecha = fecha
            valorApertura = 0.0
            valorMaximo = valor
            valorMinimo = 0.0
            valorCierre = 0.0
            etiqueta = null
            valorCierre = 0.0
            esValido = true
        } catch (e: Exception) {
        }
    }

    constructor(
        fecha: String?, apertura: String?, maximo: String?, minimo: String?, cierre: String?,
        etiqueta: String?, extra: String?, factor: Double
    ) {
        try {
            this.fecha = fecha
            // Each string goes through NumberFormatter.parseDouble and then
            // CurrencyUtils.conversionMonedaUsuarioAEuros. If any step throws, the catch keeps the
            // fields already set, leaves the rest at 0, and esValido stays false.
            valorApertura = CurrencyUtils.conversionMonedaUsuarioAEuros(NumberFormatter.parseDouble(apertura))
            valorMaximo = CurrencyUtils.conversionMonedaUsuarioAEuros(NumberFormatter.parseDouble(maximo))
            valorMinimo = CurrencyUtils.conversionMonedaUsuarioAEuros(NumberFormatter.parseDouble(minimo))
            valorCierre = CurrencyUtils.conversionMonedaUsuarioAEuros(NumberFormatter.parseDouble(cierre))
            var rtn = valorCierre
            this.etiqueta = etiqueta
            //El factor solo se aplica si es distinto de 0 y de 1
            if (factor == 0.0 || factor == 1.0) {
            } else {
                // Example: factor 2.0 turns open 10, high 12, low 9, close 11 into 20, 24, 18, 22;
                // a factor of 0 or 1 leaves the values as converted.
                valorApertura *= factor
                valorMaximo *= factor
                valorMinimo *= factor
                valorCierre = rtn * factor
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes; esValido is not in the parcel and stays
     * false.
     */
    constructor(`in`: Parcel) {
        fecha = `in`.readString()
        valorApertura = `in`.readDouble()
        valorMaximo = `in`.readDouble()
        valorMinimo = `in`.readDouble()
        valorCierre = `in`.readDouble()
        etiqueta = `in`.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(fecha)
        dest.writeDouble(valorApertura)
        dest.writeDouble(valorMaximo)
        dest.writeDouble(valorMinimo)
        dest.writeDouble(valorCierre)
        dest.writeString(etiqueta)
    }

    /**
     * Named CREATOR so that Android finds the Parcelable creator as a static field of the class.
     */
    companion object CREATOR : Parcelable.Creator<HistoricoDatosGrafica> {
        override fun createFromParcel(parcel: Parcel): HistoricoDatosGrafica {
            return HistoricoDatosGrafica(parcel)
        }

        override fun newArray(size: Int): Array<HistoricoDatosGrafica?> {
            return arrayOfNulls(size)
        }
    }
}
