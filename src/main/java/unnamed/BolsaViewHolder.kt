/*
 * Shows one Bolsa in a RecyclerView row: its flag, main name, site with currency symbol, and an
 * optional schedule line. The constructor looks up every view once, sets the three indicator icons
 * to show an info message through the optional MensajeView, and applies text styles. bind then
 * refills the row each time the adapter reuses the holder. Card clicks reach the optional listener
 * with the Bolsa taken from the card's tag.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.model.Bolsa
import com.jalvefen.generico.util.MensajeView

/**
 * Both listener and messageView are nullable; when null, card clicks and icon taps are simply
 * ignored through the safe calls below.
 */
class BolsaViewHolder(itemView: View, private val listener: ComponentClickListener?, val messageView: MensajeView?) : RecyclerView.ViewHolder(itemView) {
    private val context: Context? = itemView.context
    private val nameText: TextView = itemView.findViewById(R.id.tvNombre)
    private val subNameText: TextView = itemView.findViewById(R.id.tvSubNombre)
    private val scheduleText: TextView = itemView.findViewById(R.id.tvHorario)
    private val cardView: CardView = itemView.findViewById(R.id.cardViewExt)
    private val graphInteractiveImage: View = itemView.findViewById(R.id.imgHayGraficosInterac)
    private val graphImage: View = itemView.findViewById(R.id.imgHayGraficos)
    private val infoImage: View = itemView.findViewById(R.id.imgHayMasInfo)
    private val flagImage: ImageView = itemView.findViewById(R.id.imgBandera)

    init {
        itemView.findViewById<LinearLayout>(R.id.llLeyenda)
        // These three listeners are set once here rather than in bind because their message
        // depends only on which icon was tapped, never on the bound item.
        graphImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                messageView?.showInfoResource(R.string.graficoDisponible)
            }
        })
        infoImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                messageView?.showInfoResource(R.string.informacionExtraDisponible)
            }
        })
        graphInteractiveImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                messageView?.showInfoResource(R.string.graficoInteractivoDisponible)
            }
        })
        TextStyler.applyStyle(nameText, "C", 0, R.color.text_secondary)
        TextStyler.applyStyle(subNameText, "d", 9, R.color.text_secondary_relajada)
        TextStyler.applyStyle(scheduleText, "e", 9, R.color.text_secondary_relajada)
    }

    fun bind(bolsa: Bolsa?) {
        // With a null bolsa or context bind returns before touching any view, so the row keeps
        // whatever an earlier bind put there.
        if (bolsa == null || context == null) return
        bindSchedule(bolsa)
        // The Bolsa is stored in the tag and read back at click time, so a click always reports
        // the item bound most recently, even after the holder has been reused for another
        // position.
        cardView.setTag(bolsa)
        cardView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                listener?.onComponentClick(view, cardView.getTag() as Bolsa)
            }
        })
        flagImage.setImageDrawable(bolsa.imagenBandera)
        nameText.text = bolsa.nombrePrincipal
        // For example, site "Madrid" with symbol "EUR" shows "Madrid [EUR]".
        subNameText.text = "${bolsa.sitioBolsa} [${bolsa.getSimboloDivisa()}]"
    }

    private fun bindSchedule(bolsa: Bolsa) {
        val schedule = bolsa.getHorario()
        // A null schedule or one of three characters or fewer hides the line; for example "9-5" is
        // hidden while "9-17" is shown.
        if (schedule != null && schedule.length > 3) {
            scheduleText.text = schedule
            // VISIBLE is set again on every bind because a reused holder may still carry GONE from
            // an earlier item.
            scheduleText.visibility = View.VISIBLE
        } else {
            scheduleText.visibility = View.GONE
        }
    }
}
