/*
 * Binds a list of UserConfiguration records into row_top_usuarios rows. Each holder gets its
 * record, a one-based rank, the two display flags, the currency and the position listener. The
 * adapter keeps the caller's list reference itself, so later changes to that list appear once the
 * adapter is notified.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.model.entities.UserConfiguration

class TopUsersAdapter(datos: MutableList<UserConfiguration>,
                      private val showPositive: Boolean,
                      private val showNegative: Boolean,
                      private val currency: String?,
                      private val listener: TopUsersViewHolder.PositionListener)

    : RecyclerView.Adapter<TopUsersViewHolder>() {

    private val usuarios: MutableList<UserConfiguration> = datos

    override fun getItemCount(): Int {
        return usuarios.size
    }

    override fun onBindViewHolder(holder: TopUsersViewHolder, position: Int) {
        if (itemCount > 0) {
            // Adds 1 to the zero-based adapter position to get the displayed rank, so the first
            // row shows 1.
            holder.bind(usuarios[position], position + 1, showPositive, showNegative, currency, listener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopUsersViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.row_top_usuarios, parent, false)
        return TopUsersViewHolder(v)
    }
}
