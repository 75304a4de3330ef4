/*
 * Represents one listed security with its quote fields. The fields are mutable so that
 * actualizarDatos can write a fresh quote into an existing instance. The market name is not
 * stored. Each time it is needed it is looked up in BolsaRegistry from idBolsa, so it reflects
 * whatever the registry holds at call time.
 */
package com.jalvefen.bolsaVirtual.model

import java.io.Serializable
import unnamed.BolsaRegistry

class Componente
    (
    val idComponente: String,
    var nombre: String? = null,
    var precioInicial: Double = 0.0,
    var divisaOficial: String? = null,
    var ticker: String? = null,
    var idBolsa: Int = 0,
    var flecha: Int = 0,
    var precioActual: Double = 0.0,
    var variacion: Double = 0.0,
    var variacionPorcentaje: Double = 0.0,
    var minimo: Double = 0.0,
    var maximo: Double = 0.0,
    tipo: Int = 0,
    indice: Int = 0,
    var extra: Any? = null,
    precioCierre: Double = 0.0,
    precioCierreAnterior: Double? = 0.0,
    fechaCierre: String? = null,
    datoExtra: String? = null
) : Serializable {

    var historicos: List<Historico>? = null

    var volumen: String? = null

    // Overwrites the quote fields in one call; volumen and ticker may be null, but nombre and
    // divisaOficial may not. idComponente, extra and historicos are left as they were.
    fun actualizarDatos(
        nombre: String, volumen: String?, ticker: String?, flecha: Int,
        idBolsa: Int, precioActual: Double, precioInicial: Double, divisaOficial: String,
        variacion: Double, variacionPorcentaje: Double, minimo: Double, maximo: Double
    ) {
        this.nombre = nombre
        this.volumen = volumen
        this.ticker = ticker
        this.flecha = flecha
        this.idBolsa = idBolsa
        this.precioActual = precioActual
        this.precioInicial = precioInicial
        this.variacion = variacion
        this.variacionPorcentaje = variacionPorcentaje
        this.minimo = minimo
        this.maximo = maximo
        this.divisaOficial = divisaOficial
    }

    // Gives an empty string when BolsaRegistry has no market for idBolsa, which includes the
    // default idBolsa 0 unless the registry holds an entry for 0.
    fun getNombreBolsa(): String =
        BolsaRegistry.findById(idBolsa)?.nombrePrincipal ?: ""

    // Treats both null and the exact text "0" as no volume and returns ""; any other text, even
    // "0.0", is returned unchanged.
    fun getVolumenFormateado(): String =
        if (volumen == "0" || volumen == null) "" else volumen!!

    fun ajustarTipo(tipo: Int) {
    }

    fun ajustarIndice(indice: Int) {
    }

    fun ajustarExtra(extra: String?) {
    }

    fun aplicarCierre(closePrice: Double, previousClosePrice: Double?, date: String?) {
    }

    // Calls getNombreBolsa, so logging an instance queries BolsaRegistry.
    override fun toString() =
        ("($idBolsa-${getNombreBolsa()}) $ticker -> $idComponente ($nombre), " +
                "$precioInicial$divisaOficial -> $precioActual vol:${getVolumenFormateado()}" +
                ", flecha:$flecha, var:$variacion($variacionPorcentaje), " +
                "min:$minimo, max:$maximo"
                )
}
