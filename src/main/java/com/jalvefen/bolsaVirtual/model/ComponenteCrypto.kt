package com.jalvefen.bolsaVirtual.model

import java.io.Serializable

class ComponenteCrypto(
    nombreMostrar: String?,
    idComponente: String,
    ticker: String?,
    nombre: String?,
    simbolo: String?,
    pais: String?,
    moneda: String?,
    url: String?,
    categoria: String?,
    precio: Double,
    variacion: Double,
    rank: Int,
    urlImagen: String?,
    fechaInsercion: String?,
    fechaMovimiento: String?,
    tipo: String?,
) : Serializable {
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

    /**
     * Runs after the property declarations. nombreMostrar falls back to idComponente, so it is
     * never null even when no display name is given.
     */
    init {
        this.nombreMostrar = nombreMostrar ?: idComponente
        this.idComponente = idComponente
    }

}
