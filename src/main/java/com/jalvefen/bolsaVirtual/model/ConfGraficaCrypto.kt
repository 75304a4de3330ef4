package com.jalvefen.bolsaVirtual.model

import java.io.Serializable
import unnamed.Prefs

//GRÁFICA DE CRIPTOMONEDA
class ConfGraficaCrypto : Serializable {
    var precision: Int = Prefs.moneda
    var grosor: Int = 7
    var maxPuntos: Int = 10

    /**
     * Assigning this persists the value through Prefs before storing it. The initial value does
     * not go through the setter, so it is not saved.
     */
    var colorPositivo: Int = Prefs.tipoGraficaHistCompDefecto
        set(colorPositivo) {
            Prefs.setTipoGraficaHistCompDefecto(colorPositivo)
            field = colorPositivo
        }
    var colorNegativo: Int = Prefs.precisionGraficaHistCompDefecto
        set(colorNegativo) {
            Prefs.precisionGraficaHistCompDefecto = colorNegativo
            field = colorNegativo
        }

    //Número de puntos limitado entre 1 y 2000
    val maxPuntosAjustado: Int
        get() {
            // Clamps without changing maxPuntos: 0 gives 1, 5000 gives 2000, 10 stays 10.
            return if (maxPuntos > 2000) {
                2000

            } else if (maxPuntos < 1) {
                1
            } else {
                maxPuntos
            }
        }


}
