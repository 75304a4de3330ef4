/*
 * Carries the settings for a cryptocurrency chart, taking currency, chart type and precision from
 * Prefs at construction. Setting tipoGrafica or precisionGrafica writes the value back to Prefs
 * first, so it becomes the default for later instances.
 */
package com.jalvefen.bolsaVirtual.model

import java.io.Serializable
import unnamed.Prefs

//GRÁFICA DE CRIPTOMONEDA
class ConfGraficaCrypto : Serializable {
    var divisa: Int = Prefs.moneda
    var dias: Int = 7
    var maxPuntos: Int = 10

    var tipoGrafica: Int = Prefs.tipoGraficaHistCompDefecto
        set(tipoGrafica) {
            Prefs.setTipoGraficaHistCompDefecto(tipoGrafica)
            field = tipoGrafica
        }
    var precisionGrafica: Int = Prefs.precisionGraficaHistCompDefecto
        set(precisionGrafica) {
            Prefs.precisionGraficaHistCompDefecto = precisionGrafica
            field = precisionGrafica
        }

    //Número de puntos limitado entre 1 y 2000
    val maxPuntosAjustado: Int
        get() {
            // Clamps to 1..2000, e.g. 5000 gives 2000, 0 or -3 give 1, and 150 stays 150.
            return if (maxPuntos > 2000) {
                2000

            } else if (maxPuntos < 1) {
                1
            } else {
                maxPuntos
            }
        }


}
