/*
 * Holds a bag's id, name, optional flag drawable and a mutable estado.
 */
package unnamed

import android.graphics.drawable.Drawable

data class BolsaDescargando(
    val idBolsa: Int,
    val nombre: String,
    val bandera: Drawable?,
    var estado: Int
)
