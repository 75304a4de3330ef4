/*
 * Holds one news item and derives display values from it: HTML-rendered title and body, a source
 * label, and a date parsed with the pattern "E, dd MMM yyyy hh:mm:ss" in US locale.
 */
package com.jalvefen.bolsaVirtual.model

import android.text.Html
import android.text.Spanned
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.DateUtils

class Noticia(
    val titulo: String,
    val cuerpo: String,
    val fecha: String,
    tag: String,
    val imagen: String,
    val subtitulo: String?,
    val autor: String,
    val de: String
) : Serializable {

    /**
     * Recomputed on every access. It is null unless the text parses and de is "5dias" or
     * "expansion"; in those cases the parsed date goes through DateUtils.toLocalTime.
     */
    val fechaParseada: Date?
        get() {
            val parsed = DateUtils.parseDate(
                fecha,
                SimpleDateFormat("E, dd MMM yyyy hh:mm:ss", Locale.US)
            )
            return parsed?.takeIf { it != null }?.let {
                when (de) {
                    "5dias", "expansion" -> DateUtils.toLocalTime(it)
                    else -> null
                }
            }
        }

    /**
     * Prefix text for the two known sources; empty for any other value of de.
     */
    val etiquetaSeccion: String
        get() = when (de) {
            "5dias" -> "5 días - "
            "expansion" -> "Expansión - "
            else -> ""
        }

    val tituloHtml: Spanned
        @Suppress("DEPRECATION")
        get() = Html.fromHtml(titulo)

    /**
     * Falls back to the raw fecha text whenever fechaParseada is null, so items from other sources
     * still show a date.
     */
    val fechaFormateada: String
        get() = fechaParseada?.let { DateUtils.formatDayString(it, true) } ?: fecha

    val cuerpoHtml: Spanned
        @Suppress("DEPRECATION")
        get() = Html.fromHtml(cuerpo)
}
