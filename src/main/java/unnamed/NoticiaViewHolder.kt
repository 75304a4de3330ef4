/*
 * Binds one news item to a card row. The constructor looks up the card, title, date, image and
 * category views once and styles the title and date. bind then fills those views from a Noticia
 * and stores the item on the card's tag. A tap reads the item back from that tag, so it always
 * forwards the item from the latest bind, even after the holder is reused for another row.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.model.Noticia

class NoticiaViewHolder(viewPadre: View) : RecyclerView.ViewHolder(viewPadre) {
    var rootView: View = viewPadre
    /**
     * The class's simple name, passed to ImageLoader.loadImage with each image request.
     */
    var TAG = NoticiaViewHolder::class.java.simpleName

    var cardView: View = rootView.findViewById(R.id.cardViewExt)
    val titleView: TextView = rootView.findViewById(R.id.tvTitulo)
    var dateView: TextView = rootView.findViewById(R.id.tvFecha)
    var imageView: ImageView = rootView.findViewById(R.id.imagen)
    var categoryView: LinearLayout = rootView.findViewById(R.id.categoria)
    /**
     * Holders are reused across rows, so the styling runs once here and bind never restyles.
     */
    init {
        TextStyler.applyStyle(titleView, "c", 0, R.color.text_secondary_relajada)
        TextStyler.applyStyle(dateView, "E", 9, R.color.text_secondary_relajada)
    }

    /**
     * A null item leaves the row's previous contents and listener in place.
     */
    fun bind(noticia: Noticia?, listener: ComponentClickListener?) {
        if (noticia != null) {
            // Set ITEM CLIK LISTENER
            cardView.tag = noticia
            titleView.text = noticia.titulo
            // The category block is hidden for every item.
            categoryView.visibility = View.GONE
            // Section label and date are joined with no separator.
            dateView.text = noticia.etiquetaSeccion + noticia.fechaFormateada
            ImageLoader.loadImage(TAG, noticia.imagen, imageView)
            // Each bind sets a new click listener, which replaces the one set by the earlier bind.
            cardView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val noticia1 = v.tag as Noticia

                    // Clicks are passed to the listener only when the network check passes;
                    // otherwise they are dropped.
                    if (NetworkChecker.isConnected(true, true)) {
                        //Nos encargamos del touch
                        if (listener != null) {
                            listener.onComponentClick(rootView, noticia1)
                        }

                    }

                }
            })
        }

    }

}
