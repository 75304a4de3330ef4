/*
 * Fills one recent-movement row from an UltimosMov and sends the row's market to the shared view
 * model when the row is clicked. The constructor looks up every child view once, and init sets
 * their text styles once per holder. bind, which may run many times, only sets content. bind
 * writes the name, the relative date, the quantity, the price and the bag name, then loads the
 * profile image, shows or hides the flag and replaces the click listener. Any RuntimeException
 * during binding is logged, and the remaining steps are skipped.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.model.UltimosMov
import com.jalvefen.bolsaVirtual.view.DecimalTextView
import com.jalvefen.bolsaVirtual.viewmodel.MainActivityViewModel

class MovementViewHolder(var viewPadre: View, val mainActivityViewModel: MainActivityViewModel) :
    RecyclerView.ViewHolder(viewPadre) {
    val totalValueView: DecimalTextView = itemView.findViewById(R.id.tvValorTotalValue)
    val bagNameView: TextView = itemView.findViewById(R.id.tvNombreBolsa)
    val nickView: TextView = itemView.findViewById(R.id.tvNick)
    val dateView: TextView = itemView.findViewById(R.id.tvFecha)
    val titlesKeyView: TextView = itemView.findViewById(R.id.tvTitulosKey)
    val messageView: TextView = itemView.findViewById(R.id.tvMensaje)
    val totalValueKeyView: TextView = itemView.findViewById(R.id.tvValorTotalKey)
    val flagImageView: ImageView = itemView.findViewById(R.id.imgBandera)
    val profileImageView: ImageView = itemView.findViewById(R.id.imgPerfilGP)

    companion object {
        // Used as the log tag and as the tag passed to ImageLoader.loadImage.
        val TAG = "MovementViewHolder"
    }

    /**
     * Styles are applied here and not in bind, so a recycled holder keeps them without reapplying.
     */
    init {
        TextStyler.applyStyle(titlesKeyView, "d", 1, R.color.text_secondary_relajada)
        TextStyler.applyStyle(totalValueKeyView, "d", 1, R.color.text_secondary_relajada)

        TextStyler.applyStyle(messageView, "B", 9, R.color.text_secondary_relajada)
        TextStyler.applyStyle(totalValueView, "B", 9, R.color.text_secondary_relajada)

        TextStyler.applyStyle(bagNameView, "d", 0, R.color.text_secondary_relajada)
        TextStyler.applyStyle(dateView, "d", 9, R.color.text_secondary_relajada)
        TextStyler.applyStyle(nickView, "B", 0, R.color.text_secondary_relajada)

    }

    /**
     * A null drawable hides the flag with GONE, so it takes no space. A non-null one is set and
     * made visible again, which undoes an earlier hide on a recycled holder.
     */
    fun setFlagImage(drawable: Drawable?) {
        if (drawable != null) {
            flagImageView.setImageDrawable(drawable)
            flagImageView.visibility = View.VISIBLE
        } else {
            flagImageView.visibility = View.GONE
        }
    }

    fun bindClickListener(mov: UltimosMov, componente: Boolean) {
        // Storing the movement in the tag lets other code read the row's data from the view.
        itemView.tag = mov

        // Each bind replaces the previous listener. When nombre is null, idComponente is sent in
        // its place as the name.
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // A click passes this row's idBolsa, identificador and nombre to
                // marketData.
                mainActivityViewModel.marketData.setValue(MarketData(mov.idBolsa, mov.idComponente, mov.nombre ?: mov.idComponente))
            }
        })
    }

    fun bind(mov: UltimosMov?, componente: Boolean) {
        // A null movement returns early and leaves every view as it was.
        if (mov == null) {
            return
        }

        try {
            val context: Context = nickView.context

            nickView.setText(mov.nombre)

            dateView.setText(DateUtils.formatRelativeDate(mov.fecha))

            var cantidad: Int = mov.cantidad

            val estado: String
            // Positive quantities use the Comprados label. Zero and negative quantities use
            // Vendidos and are shown negated, so -5 shows as 5 and 0 shows as 0.
            if (cantidad > 0) {
                estado = ""
                titlesKeyView.setText(context.getString(R.string.Comprados, estado))
            } else {
                estado = ""
                titlesKeyView.setText(context.getString(R.string.Vendidos, estado))
                cantidad *= -1
            }

            messageView.setText(cantidad.toString())

            totalValueKeyView.setText(context.getString(R.string.precio))

            // The price is formatted by NumberFormatter.format and shown through setDinero with
            // the "d" style.
            totalValueView.setDinero(
                NumberFormatter.format(
                    mov.precio,
                    2,
                    null,
                    true
                ), "d"
            )

            // A bag name such as X becomes "(X)", and a null or empty name becomes an empty
            // string.
            val nombreBolsa =
                if (!TextUtils.isEmpty(mov.nombreBolsa)) "(" + mov.nombreBolsa + ")" else ""
            bagNameView.setText(nombreBolsa)

            // A non-null descripcion is converted to a string and loaded into the profile image. A
            // null one hides the image.
            if (mov.descripcion != null) ImageLoader.loadImage(TAG, mov.descripcion.toString(), profileImageView, true) else profileImageView.visibility = View.GONE

            setFlagImage(mov.imagen)
            bindClickListener(mov, componente)
        } catch (e: RuntimeException) {
            // Logged under the label setDataNuevo(); nothing after the failing step is bound.
            AppLogger.error(TAG, "setDataNuevo()", e)
        }
    }
}
