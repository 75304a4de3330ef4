/*
 * Shows one BolsaAnalisis in a card with its title, text, date, author and author image. The views
 * are found and styled once, when the holder is created, and bind fills them for each item. Both
 * click handlers read the item from a view tag and publish a NamedUrl to the view model's
 * namedUrl. The author link is shown only when autorUrl is non-empty; otherwise bind removes it.
 */
package unnamed

import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.viewmodel.MainActivityViewModel

class NewsViewHolder(viewPadre: View, val viewModel: MainActivityViewModel) : RecyclerView.ViewHolder(viewPadre)  {

    var parentView : View
    var cardView : CardView
    private val tag = NewsViewHolder::class.java!!.getSimpleName()
    private val titleText: TextView
    private val bodyText: TextView
    private val authorText: TextView
    private val imageView: ImageView
    var dateText: TextView

    /**
     * Each findViewById result is cast directly, so a missing view or a view of another type
     * throws at creation. The styles are set once here, not on every bind.
     */
    init {

        parentView = viewPadre;
        cardView = itemView.findViewById<View>(R.id.cardViewExt) as CardView

        titleText = itemView.findViewById<View>(R.id.tvTitulo) as TextView
        bodyText = itemView.findViewById<View>(R.id.tvTexto) as TextView
        dateText = itemView.findViewById<View>(R.id.tvFecha) as TextView
        authorText = itemView.findViewById<View>(R.id.tvAutor) as TextView
        imageView = itemView.findViewById<View>(R.id.imagen) as ImageView

        TextStyler.applyStyle(
            titleText,
            "d",
            0,
            R.color.text_secondary
        );
        TextStyler.applyStyle(
            bodyText,
            "e",
            0,
            R.color.text_secondary_relajada
        );
        TextStyler.applyStyle(
            dateText,
            "f",
            1,
            R.color.text_secondary_relajada
        );
        TextStyler.applyStyle(
            authorText,
            "e",
            1,
            R.color.text_secondary_relajada
        );

    }
    /**
     * A null item leaves the row as it was.
     */
    fun bind(oq: BolsaAnalisis?) {

        if (oq != null) {

            if (oq.autorImg != null) {
                // The author image loads only when autorImg is set.
                ImageLoader.loadImage(tag, oq.autorImg, imageView)
            }
            // Items are kept in the view tags so that the handlers act on the item currently
            // bound, not on one captured by an earlier bind.
            cardView.setTag(oq)
            titleText.setText(oq.titulo)
            dateText.setText(oq.fecha)
            bodyText.setText(oq.texto)
            authorText.setText(oq.autor)
            authorText.setTag(oq)

            if (!TextUtils.isEmpty(oq.autorUrl)) {
                authorText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG)
                // The author's name and link are published only when both are still present on the
                // tagged item.
                authorText.setOnClickListener { view ->
                    val analisis = view.tag as BolsaAnalisis?
                    if (analisis != null && analisis.autor != null && analisis.autorUrl != null) {
                        viewModel.namedUrl.setValue(NamedUrl(analisis.autor, analisis.autorUrl))
                    }
                }
            } else {
                // A recycled row drops the underline and the link of the item it showed before.
                authorText.setPaintFlags(authorText.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv())
                authorText.setOnClickListener(null)
                authorText.isClickable = false
            }

            // This handler is attached again on every bind and publishes the analysis link under
            // the item's title.
            cardView.setOnClickListener { view ->
                val analisis = view.tag as BolsaAnalisis?

                if (analisis != null) {
                    viewModel.namedUrl
                        .setValue(NamedUrl(analisis.titulo, analisis.urlAnalisis))
                }

            }


        }



    }
}
