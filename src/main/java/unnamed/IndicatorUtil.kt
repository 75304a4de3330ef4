/*
 * Stateless helpers for quote screens: they turn a price and a quantity into an amount or a value
 * object, look up a flag icon for a bolsa id, and style an arrow ImageView from a direction code.
 * No state is shared, so the calls can be made in any order.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.jalvefen.bolsaVirtual.R

object IndicatorUtil {

    fun computeAmount(
        quantity: Int,
        price: Double
    ) : Double {
        // Multiplies first and then passes the product through CurrencyFormatter.calculateFee:
        // quantity 3 at price 10.5 becomes calculateFee(31.5).
        return CurrencyFormatter.calculateFee(price * quantity)
    }

    fun createQuote(
        price: Double,
        quantity: Int
    ) : PositionValue = PositionValue(price, quantity)

    fun createPosition(
        price: Double,
        quantity: Int,
        amount: Double
    ) : Position = Position(amount, price, quantity)

    fun getBolsaIcon(
        bolsaId: Int
    ): Drawable? = BolsaRegistry.findById(bolsaId)?.imagenBandera

    fun setArrowIndicator(
        imageView: ImageView,
        direction: Int
    ) {
        // Direction 0 hides the arrow, 1 shows a green arrow rotated 45 degrees, and any other
        // value, negatives included, shows a red arrow at 135 degrees. Both visible cases reset
        // visibility, so a view hidden by an earlier 0 call shows again.
        when(direction) {
            0 -> imageView.visibility = View.GONE
            1 -> {
                imageView.apply {
                    setColorFilter(ColorResolver.getColor(context, R.color.flecha_verde))
                    rotation = 45f
                    visibility = View.VISIBLE
                }
            }
            else -> {
                imageView.apply {
                    setColorFilter(ColorResolver.getColor(context, R.color.flecha_rojo))
                    rotation = 135f
                    visibility = View.VISIBLE
                }
            }
        }
    }
}
