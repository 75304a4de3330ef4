/*
 * Holds the views of one analysis row, looked up once when the holder is created and styled
 * through TextStyler. bind then fills in text and visibility from an AnalysisData item. Because
 * holders are recycled, bind sets the visibility in both branches of each optional field, so a
 * field hidden for one item is shown again for the next.
 */
package unnamed

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalvefen.bolsaVirtual.Aplicacion
import com.jalvefen.bolsaVirtual.R

class RowViewHolder(viewPadre: View) : RecyclerView.ViewHolder(
    viewPadre
) {
    private val parentView: View
    private val container: LinearLayout
    private val nameView: TextView
    private val minView: TextView
    private val varView: TextView
    private val lastView: TextView
    private val maxView: TextView
    private val dateView: TextView

    init {
        this.parentView = viewPadre

        // Found through viewPadre, the same view stored in parentView, which the other lookups
        // use.
        container = viewPadre.findViewById(R.id.llFonfoPintado)
        nameView = parentView.findViewById(R.id.tvNombre)
        minView = parentView.findViewById(R.id.tvMin)
        varView = parentView.findViewById(R.id.tvVar)
        lastView = parentView.findViewById(R.id.tvUlt)
        maxView = parentView.findViewById(R.id.tvMax)
        dateView = parentView.findViewById(R.id.tvFecha)

        // Styling is applied only here, once per holder; bind changes only text, tag and
        // visibility, so the styles carry over when the holder is reused.
        TextStyler.applyStyle(minView, "d", 9, R.color.text_secondary_relajada)
        TextStyler.applyStyle(maxView, "d", 9, R.color.text_secondary_relajada)
        TextStyler.applyStyle(varView, "d", 9, R.color.text_secondary_relajada)
        TextStyler.applyStyle(lastView, "b", 9, R.color.text_secondary)
        TextStyler.applyStyle(dateView, "e", 1, R.color.text_secondary_relajada)
        TextStyler.applyStyle(nameView, "d", 0, R.color.text_secondary_relajada)
    }

    /**
     * A null item changes nothing, so the views keep the text and visibility left by the holder's
     * previous binding.
     */
    fun bind(item: AnalysisData?) {
        val context = Aplicacion.context

        if (item != null) {
            // Attaches the bound item to the container view as its tag, where code holding that
            // view can read it back.
            container.tag = item

            nameView.text = item.name

            // An empty string hides the view with GONE, so it takes no layout space; otherwise the
            // localized prefix is joined to the value, for example "<minS>: 12.5".
            if (item.min.isNotEmpty()) {
                minView.text = "${context.getString(R.string.minS)}: ${item.min}"
                minView.visibility = View.VISIBLE
            } else {
                minView.visibility = View.GONE
            }

            if (item.max.isNotEmpty()) {
                maxView.text = "${context.getString(R.string.maxS)}: ${item.max}"
                maxView.visibility = View.VISIBLE
            } else {
                maxView.visibility = View.GONE
            }

            if (item.last.isNotEmpty()) {
                lastView.text = item.last
                lastView.visibility = View.VISIBLE
            } else {
                lastView.visibility = View.GONE
            }

            // Variation and date have no empty check, so they are always shown, even as just the
            // prefix and ": " when the value is empty.
            varView.text = "${context.getString(R.string.`var`)}: ${item.variation}"
            dateView.text = "${context.getString(R.string.actualizado)}: ${item.date}"
        }
    }
}
