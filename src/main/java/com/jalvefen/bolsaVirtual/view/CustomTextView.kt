/*
 * Applies the app's regular typeface to every instance, whichever of the three constructors
 * creates it.
 */
package com.jalvefen.bolsaVirtual.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.jalvefen.bolsaVirtual.Aplicacion

/** A text view in the app's typeface. */
open class CustomTextView : AppCompatTextView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Runs after the super constructor in all three constructors, so it replaces any typeface set
     * from XML attributes. While no regular typeface is loaded, the default stays.
     */
    init {
        Aplicacion.regularTypeface?.let { typeface = it }
    }
}
