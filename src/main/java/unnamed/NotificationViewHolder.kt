/*
 * Binds one notification to a card row: position number, flag icon, message and date, with the
 * notification's idKey stored in rootView.tag. With quantity 1 the row is styled as disabled and
 * its card made non-clickable. Any other quantity gives the row a click listener that marks the
 * key as read through TransactionRepository, sets the view model's finished flag and then disables
 * the row. The text views are looked up once as fields; the card is looked up on each call.
 */
package unnamed

import com.google.firebase.crashlytics.FirebaseCrashlytics
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.model.entities.Notificacion
import com.jalvefen.bolsaVirtual.viewmodel.MainActivityViewModel

class NotificationViewHolder(
    view: View,
    val viewModel: MainActivityViewModel
) : RecyclerView.ViewHolder(view) {

    private val fechaText: TextView = itemView.findViewById(R.id.tvFecha)
    private val posText: TextView = itemView.findViewById(R.id.pos)
    private val banderaImage: ImageView = itemView.findViewById(R.id.imgBandera)
    private val textoText: TextView = itemView.findViewById(R.id.tvTexto)

    val rootView: View = view

    init {
        // Applied once per holder, not per bind, so these styles carry over when the holder is
        // recycled.
        TextStyler.applyStyle(fechaText, "f", 1, R.color.text_secondary_relajada)
        TextStyler.applyStyle(posText, "f", 9, R.color.text_secondary_relajada)
    }

    fun disableClicks() {

        TextStyler.applyStyle(textoText, "d", 0, R.color.text_secondary_disabled)
        val cardView = itemView.findViewById<CardView>(R.id.cardViewExt)

        cardView.isClickable = false
        cardView.isFocusable = false
        cardView.isFocusableInTouchMode = false
    }

    // Método que vincula el View con los datos
    fun bind(notificacion: Notificacion?, i: Int) {
        // A null notification leaves the row showing whatever was bound before.
        notificacion?.apply {
            posText.text = i.toString()
            try {
                // A failure loading the icon is reported to Crashlytics instead of crashing the
                // bind.
                banderaImage.setImageResource(iconResId)
            } catch (e: Exception) {
                val crashReporter = FirebaseCrashlytics.getInstance()
                crashReporter.recordException(e)
            }
            textoText.text = this.message
            fechaText.text = formattedDate

            detailText
            // Must be set before a click, because the listener reads the key back from the tag.
            rootView.tag = idKey
            applyClickState(
                isClickable = (quantity == 1)
            )
        }
    }

    // Método que actualiza el estado del listener de clics
    private fun applyClickState(isClickable: Boolean) {
        if (!isClickable) {

            TextStyler.applyStyle(textoText, "d", 0, R.color.text_secondary)
            rootView.setOnClickListener {
                // Reads the key at click time, so a recycled holder uses its latest bound key.
                val key = rootView.tag as String
                TransactionRepository.markAsRead(key)
                viewModel.finished.setValue(true)
                // Restyles the row as disabled and turns off clicks and focus on the card.
                disableClicks()
            }

            val cardView = itemView.findViewById<CardView>(R.id.cardViewExt)

            cardView.isClickable = true
            cardView.isFocusable = true
            cardView.isFocusableInTouchMode = true

        } else {
            disableClicks()
        }
    }
}
