/*
 * Wraps one shared Paint, centred at construction, for measuring and styling text; every method
 * overwrites its textSize, so callers must set the style again after measuring.
 */
package unnamed

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.Typeface
import androidx.annotation.ColorInt

class TextPainter(
	val paint: Paint = Paint(),
	var typeface: Typeface?
) {
	init {
		paint.textAlign = Paint.Align.CENTER
	}

	fun measureAscent(textSize: Float): Float {
		paint.textSize = textSize
		return paint.ascent()
	}

	fun measureDescent(textSize: Float): Float {
		paint.textSize = textSize
		return paint.descent()
	}

	fun measureLineHeight(textSize: Float): Float {
		paint.textSize = textSize
		// Ascent is negative, so subtracting it gives the full line height; for example, descent 4
		// and ascent -14 give 18.
		return paint.descent() - paint.ascent()
	}

	fun measureTextWidth(text: String, textSize: Float): Float {
		paint.typeface = typeface
		paint.textSize = textSize
		return paint.measureText(text)
	}

	fun applyStyle(
			textSize: Float = 15f,
			@ColorInt color: Int = Color.BLACK,
			style: Paint.Style = Paint.Style.FILL,
			strokeWidth: Float = 4f,
			shader: Shader? = null,
			typeface: Typeface? = null
	): Paint {
		paint.textSize = textSize
		paint.color = color
		paint.style = style
		paint.strokeWidth = strokeWidth
		paint.shader = shader
		// Uses the parameter, not the typeface property, so leaving the default clears the paint's
		// typeface to null.
		paint.typeface = typeface

		return paint
	}
}
