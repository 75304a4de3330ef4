/*
 * Holds a Typeface and wraps a base context in a new ContextWrapper on each call to wrap.
 */
package unnamed

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Typeface

/** A context that carries the app's typeface for the views inflated through it. */
class TypefaceContext(val typeface: Typeface) {
    fun wrap(base: Context): Context = ContextWrapper(base)
}
