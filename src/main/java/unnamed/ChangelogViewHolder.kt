/*
 * Shows one changelog entry in a RecyclerView row. The constructor looks up and styles the fixed
 * views once, and bind copies an entry's date, version and code into them. Change details and
 * pending items are rebuilt as inflated rows by addChangeRows, which bind calls for both lists.
 * addChangeRows clears each layout before filling it, so a recycled holder doesn't stack rows from
 * an earlier entry. The pending header and list are shown only when the entry has pending items.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalvefen.bolsaVirtual.R

class ChangelogViewHolder (v: View) : RecyclerView.ViewHolder(v) {
    private val context: Context?
    private val dateView : TextView
    private val versionView : TextView
    private val versionCodeView : TextView
    private val changesLayout : LinearLayout
    private val pendingLayout : LinearLayout
    private val pendingView : TextView
    private val pendingHeaderLayout: LinearLayout
    init {
        context = itemView.context
        dateView = itemView.findViewById(R.id.tvFecha)
        versionView = itemView.findViewById(R.id.tvVersion)
        versionCodeView = itemView.findViewById(R.id.tvVersionCode)
        pendingView = itemView.findViewById(R.id.tvPendiente)
        changesLayout = itemView.findViewById(R.id.linearLayoutCambios)
        pendingLayout = itemView.findViewById(R.id.linearLayoutPendientes)
        pendingHeaderLayout = itemView.findViewById(R.id.linearLayoutHeaderPendientes)
        TextStyler.applyStyle(dateView, "d", 0, R.color.text_secondary_disabled)
        TextStyler.applyStyle(versionCodeView, "f", 9, R.color.text_secondary_disabled)
        TextStyler.applyStyle(versionView, "d", 0, R.color.text_secondary_disabled)
        TextStyler.applyStyle(pendingView, "d", 0, R.color.text_secondary_disabled)
    }

    /**
     * Does nothing when changeLog or the context is null, so the views keep whatever an earlier
     * bind set.
     */
    fun bind(changeLog: ChangeLog?) {
        if(changeLog!=null && context!=null){
            dateView.text = changeLog.fecha
            versionView.text = changeLog.version
            // Wraps the code in parentheses; for example, codigo 42 is shown as (42).
            versionCodeView.text = "("+changeLog.codigo+")"
            addChangeRows(changeLog.detalleVersionList, changesLayout)
            // When pendientesList is empty, the pending layout is only hidden, not cleared, so
            // rows from a previous bind stay inside it out of sight.
            if(changeLog.pendientesList.isNotEmpty()){
                pendingHeaderLayout.visibility = View.VISIBLE
                pendingLayout.visibility = View.VISIBLE
                addChangeRows(changeLog.pendientesList, pendingLayout)
            }else{
                pendingHeaderLayout.visibility = View.GONE
                pendingLayout.visibility = View.GONE
            }
        }
    } //bind


    /**
     * Replaces the rows of changeLayout with one inflated row per item, in list order. A null list
     * leaves the layout empty and its visibility unchanged. A non-null list, even an empty one,
     * makes the layout visible.
     */
    fun addChangeRows(changeList:List<ChangeLog.DetalleVersion>?, changeLayout:LinearLayout){
        changeLayout.removeAllViewsInLayout()
        if(changeList!=null) {
            for (i in changeList.indices) {
                val item: ChangeLog.DetalleVersion = changeList[i]
                // Inflated with a null parent, so the row gets no layout params from its XML; the
                // params below are set by hand before the row is added.
                val rowView: View = LayoutInflater.from(context).inflate(R.layout.row_change_log_cambio, null)
                val tv : TextView = rowView.findViewById(R.id.tvCambio);
                tv.setText(item.cambio)
                //setMargins(int left, int top, int right, int bottom)
                val lp = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // setMargins takes pixels: 5 px on the left and right, none on the top and bottom.
                lp.setMargins(5, 0, 5, 0)
                TextStyler.applyStyle(tv, "d", 9, R.color.text_secondary_relajada)
                rowView.setLayoutParams(lp)
                changeLayout.addView(rowView)
            }
            changeLayout.visibility = View.VISIBLE
        }
    }

}
