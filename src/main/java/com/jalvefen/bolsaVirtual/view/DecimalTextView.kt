package com.jalvefen.bolsaVirtual.view

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet

import java.text.DecimalFormatSymbols

import unnamed.CurrencyUtils
import unnamed.Prefs
import unnamed.TextSizeHelper

/**
 * TextView optimizado para mostrar números decimales con formato dinámico.
 *
 * Convierte el valor numérico en texto con estilos diferentes (tamaño y apariencia)
 * según la parte entera y la parte decimal, tomando en cuenta la configuración de moneda.
 */
class DecimalTextView : CustomTextView
{
    /** Constructor para usar programáticamente */
    constructor(context: Context) : super(context)

    /**
     * Aplica estilos al texto numérico.
     *
     * Separa parte entera y decimal y aplica diferentes tamaños y apariencias.
     */
    private fun setStyledText(text: String, subStart: Int)
    {
        // Stays null when text is empty, so setText below clears the view instead of showing an
        // empty span.
        var aMostrar: SpannableString? = null

        if (!TextUtils.isEmpty(text)) {
            val mspannableString: SpannableString = SpannableString(text)
            aMostrar = mspannableString

            var separador: String? = null

            // Currency 1 always splits on ".", whatever the locale; any other currency uses the
            // device locale's decimal separator.
            if (Prefs.moneda == 1) {
                separador = "."
            } else {
                separador = DecimalFormatSymbols.getInstance().getDecimalSeparator().toString()
            }

            // Only the first separator counts. With no separator, the whole text gets the base
            // size.
            if (text.contains(separador)) {
                val posicionPunto: Int = text.indexOf(separador)

                // Guardar tamaño de texto original el primera vez
                if (textSizeCache == 0) {
                    textSizeCache = textSize.toInt()
                }

                // Si tiene tamaño válido
                if (textSizeCache > 0 && posicionPunto > 0) {
                    // Parte ENTERA
                    aMostrar.setSpan(
                        TextAppearanceSpan(null, Typeface.NORMAL, textSizeCache, null, null),
                        0,
                        posicionPunto,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    // Parte DECIMAL (si hay)
                    if (posicionPunto < text.length - subStart) {
                        aMostrar.setSpan(
                            TextAppearanceSpan(
                                null,
                                Typeface.NORMAL,
                                (textSizeCache * 0.75f).toInt(),
                                null,
                                null
                            ),
                            posicionPunto,
                            text.length - subStart,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }

                    // SÍMBOLO (sin formato especial)
                    if (text.length - subStart < text.length) {
                        aMostrar.setSpan(
                            TextAppearanceSpan(null, Typeface.NORMAL, textSizeCache, null, null),
                            text.length - subStart,
                            text.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            } else  // Si NO tiene decimal -> solo número a tamaño base
            {
                aMostrar.setSpan(
                    TextAppearanceSpan(null, Typeface.NORMAL, textSizeCache, null, null),
                    0,
                    text.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        setText(aMostrar)
    }


    /**
     * Establece dinero con símbolo de moneda.
     */
    fun setDinero(text: String, simbolo: String?)
    {
        // Throws if simbolo is null. The base size comes from TextSizeHelper for that key, not
        // from the view's own textSize.
        val ampixels: Int = TextSizeHelper.getTextSize(getContext(), simbolo!!).toInt()

        textSizeCache = ampixels

        val moneda = Prefs.moneda
        // Currency 1 passes no suffix length. Any other currency assumes its symbol sits at the
        // very end of text and keeps it out of the decimal span.
        if (moneda == 1) {
            setStyledText(text, 0)
        } else {
            val mon: String = CurrencyUtils.getSymbolByIndex(moneda) ?: ""
            setStyledText(text, mon.length)
        }
    }

    /**
     * Establece números.
     */
    fun setNumero(text: String, simbolo: String?)
    {
        // Same sizing as setDinero, but the text is always treated as having no trailing symbol.
        val ampixels = TextSizeHelper.getTextSize(getContext(), simbolo!!).toInt()
        textSizeCache = ampixels

        setStyledText(text, 0)
    }

    /** Guarda el tamaño base del texto */
    private var textSizeCache: Int = 0;

    /** Constructor para usar desde layout XML */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /** Constructor con atributos y defStyle */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )
}
