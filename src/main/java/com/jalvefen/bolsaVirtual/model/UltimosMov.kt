/*
 * Describes one recent movement and attaches a name and drawable at construction. Market entries
 * take both from BolsaRegistry by idBolsa. Component entries look up a drawable resource named
 * after the lowercased idComponente.
 */
package com.jalvefen.bolsaVirtual.model

import android.graphics.drawable.Drawable
import android.text.TextUtils
import com.jalvefen.bolsaVirtual.Aplicacion
import java.io.Serializable
import java.util.Date
import java.util.Locale
import unnamed.BolsaRegistry
import unnamed.ColorResolver
import com.google.firebase.crashlytics.FirebaseCrashlytics

class UltimosMov(
    val idComponente: String,
    val cantidad: Int,
    val nombre: String?,
    val idBolsa: Int,
    val precio: Double,
    total: Double,
    val fecha: Date?,
    val descripcion: String?,
    val esComponente: Boolean
) :
    Serializable {
    var nombreBolsa: String? = ""
    @Transient var imagen: Drawable? = null

    companion object {
        private const val serialVersionUID = 1L
    }

    init {
        if (!esComponente) {
            // If no market has idBolsa, nombreBolsa stays an empty string and imagen stays null.
            BolsaRegistry.findById(idBolsa)?.let { bolsa ->
                nombreBolsa = bolsa.nombrePrincipal
                imagen = bolsa.imagenBandera
            }
        } else if (!TextUtils.isEmpty(idComponente)) {
            try {
                // An empty idComponente skips this lookup. Any exception from it is recorded with
                // Crashlytics and leaves imagen null.
                imagen = ColorResolver.getDrawable(
                    Aplicacion.context,
                    Aplicacion.context.resources.getIdentifier(
                        idComponente.lowercase(Locale.getDefault()),
                        "drawable",
                        Aplicacion.context.packageName
                    )
                )
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }
}
