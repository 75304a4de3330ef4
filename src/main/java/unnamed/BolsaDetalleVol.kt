package unnamed

import android.text.TextUtils

data class BolsaDetalleVol(
    val idBolsa: Int,
    val idComponente: String,
    val volumen: Double
){
    // Nombre personalizado; si está vacío se usa el ID del componente
    var alias = ""
    /**
     * An alias made only of spaces is not empty, so it is still shown.
     */
    val displayName: String
        get() = if (!TextUtils.isEmpty(alias)) alias else idComponente

}
