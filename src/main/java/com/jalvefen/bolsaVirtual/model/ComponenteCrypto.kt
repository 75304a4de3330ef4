/*
 * Holds one cryptocurrency listing: mostly read-only quote fields, plus a display name, an id and
 * an optional trade history that can be changed.
 */
package com.jalvefen.bolsaVirtual.model

import java.io.Serializable

class ComponenteCrypto(
    nombreMostrar: String?,
    idComponente: String,
    val ticker: String?,
    val nombre: String?,
    val simbolo: String?,
    val pais: String?,
    val moneda: String?,
    val url: String?,
    val categoria: String?,
    val precio: Double,
    val variacion: Double,
    val rank: Int,
    val urlImagen: String?,
    val fechaInsercion: String?,
    val fechaMovimiento: String?,
    val tipo: String?,
) : Serializable {
    /**
     * Set in init; when the nombreMostrar argument is null it falls back to idComponente, so it is
     * never null.
     */
    var nombreMostrar: String

    var idComponente: String

    var historicos: List<HistoricoCrypto>? = null

    fun ajustarTipo(tipo: Int) {
    }


    fun ajustarPrecios(precio: Double?, variacion: Double?, fechaMovimiento: String?) {
        precio?.toDouble()
        variacion?.toDouble()
    }

    fun ajustarActivo(esActivo: Boolean) {
    }

    init {
        this.nombreMostrar = nombreMostrar ?: idComponente
        this.idComponente = idComponente
    }

}
