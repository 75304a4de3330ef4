/*
 * Records one buy or sell of a stock component: quantity, unit price, date text and commission.
 * Price and commission are preformatted with NumberFormatter. The sign of cantidad encodes the
 * direction.
 */
package com.jalvefen.bolsaVirtual.model

import com.jalvefen.bolsaVirtual.Aplicacion
import com.jalvefen.bolsaVirtual.R
import java.io.Serializable
import unnamed.NumberFormatter

class Historico(cantidad: Int, precio: Double, fechaFea: String, comision: Double) :
    Serializable {
    var cantidad: Int
    var precio: Double
    var precioFormateado = ""
    var fecha: String
    var comprar = true
    var comision /*pagada*/: Double
    var comisionFormateada = ""

    init {
        var cantidad = cantidad
        // The property keeps the sign; only the local copy is made positive below, so code that
        // needs the unit count has to use comprar or the absolute value.
        this.cantidad = cantidad
        this.precio = precio
        this.fecha = fechaFea
        this.comision = comision
        comisionFormateada = NumberFormatter.format(comision, 3, null, true)
        precioFormateado = NumberFormatter.format(precio, 3, null, true)
        //Una cantidad negativa indica una venta
        val cantidadAbsoluta: Int
        // A sale is detected by a minus sign in the decimal text of cantidad, e.g. -5 sets comprar
        // to false and cantidadAbsoluta to 5; zero counts as a purchase.
        cantidadAbsoluta = if (("" + cantidad).contains("-")) {
            comprar = false
            cantidad *= -1
            cantidad
        } else {
            cantidad
        }
        // Uses the absolute quantity, so the total is positive for sales too, e.g. -5 at 2.0 gives
        // 10.0.
        val total = cantidadAbsoluta * precio
        var historicoFormateado = ""
        val context = Aplicacion.context
        // Quantity 1 uses the singular resource. Above 1 it uses the plural form "count * price =
        // total". Zero gets only the commission and direction lines.
        if (cantidadAbsoluta == 1) {
            historicoFormateado = context.getString(R.string.tituloA, precioFormateado)
        } else if (cantidadAbsoluta > 1) {
            historicoFormateado = context.getString(R.string.titulosA, cantidadAbsoluta) + " * " +
                    precioFormateado + " = " +
                    NumberFormatter.format(total, 3, null, true)
        }
        historicoFormateado += "\n" + context.getString(R.string.comisionesPagadasS) + ": " +
                comisionFormateada
        historicoFormateado += if (comprar) "\n" + context.getString(R.string.comprarInicialS) else "\n" + context.getString(
            R.string.venderInicialS
        )
    }
}
