/*
 * Carries idBolsa, idComponente, porc and valor; label shows customName when non-empty, otherwise
 * idComponente.
 */
package unnamed

import android.text.TextUtils

data class BolsaDetalleTop(
    val idBolsa: Int,
    val idComponente: String,
    val porc: String?,
    val valor: Double
) {
    var customName: String = ""

    val label: String
        get() = if (!TextUtils.isEmpty(customName)) customName else idComponente
}
