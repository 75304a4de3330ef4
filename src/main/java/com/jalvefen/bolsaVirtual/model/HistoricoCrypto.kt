/*
 * Records one cryptocurrency buy or sell in which a negative cantidad marks a sale. It parses the
 * server timestamp into fecha and preformats commission, unit price in the user's currency, and
 * total. The stored cantidad keeps its sign, while comprar carries the direction.
 */
package com.jalvefen.bolsaVirtual.model

import com.jalvefen.bolsaVirtual.Aplicacion
import com.jalvefen.bolsaVirtual.R
import java.io.Serializable
import java.util.Date
import unnamed.DateUtils
import unnamed.NumberFormatter

class HistoricoCrypto(
    fhCompraVentaOficial: String,
    val precio: Double,
    idHistorico: String?,
    precioDivisaUsuario: Double,
    divisaUsuario: String,
    cantidad: Int,
    indice: Int,
    total: Double,
    comision /*pagada*/: Double
) : Serializable {

    var idHistorico: String? = idHistorico
    var fecha: Date? = null
    val cantidad: Int
    var fhCompraVentaOficial: String

    val comision: Double
    var comisionFormateada: String

    var precioFormateado: String

    var totalFormateado: String

    var comprar = true

    /**
     * Fixed at construction from the argument. The formatted price and total are built from this
     * value, not from precio.
     */
    var precioDivisaUsuario: Double = precioDivisaUsuario
        private set

    init {
        var cantidad = cantidad
        // Assigned before the sign is flipped, so the property stays negative for sales; the
        // positive local copy drives the total and the wording.
        this.cantidad = cantidad
        this.comision = comision
        //Una cantidad negativa indica una venta
        if (("" + cantidad).contains("-")) {
            comprar = false
            cantidad *= -1
        }
        this.fhCompraVentaOficial = fhCompraVentaOficial
        // fecha holds whatever DateUtils.parseServerTimestamp returns for the text;
        // fhCompraVentaOficial keeps the original string.
        fecha = DateUtils.parseServerTimestamp(fhCompraVentaOficial)
        DateUtils.formatRelativeDate(fecha)
        this.comisionFormateada = NumberFormatter.format(comision, 3, null, true)
        // Uses the absolute quantity, e.g. -3 at 1.5 gives a total of 4.5. Price and total pass 2
        // to NumberFormatter, while commission passes 3.
        totalFormateado = NumberFormatter.format(cantidad * precioDivisaUsuario, 2, null, true)
        precioFormateado = NumberFormatter.format(precioDivisaUsuario, 2, null, true)
        var infoFormateada = ""
        val context = Aplicacion.context
        // One unit uses the singular resource, more than one the plural "count * price = total"
        // form, and zero only the commission and direction lines.
        if (cantidad == 1) {
            infoFormateada = context.getString(R.string.criptomonedaA, precioFormateado)
        } else if (cantidad > 1) {
            infoFormateada = context.getString(R.string.criptomonedasA, cantidad) +
                    " * " + precioFormateado + " = " + totalFormateado
        }
        infoFormateada += "\n" + context.getString(R.string.comisionesPagadasS) + ": " +
                comisionFormateada
        infoFormateada += if (comprar) "\n" + context.getString(R.string.comprarInicialS) else "\n" + context.getString(
            R.string.venderInicialS
        )
    }
}
