/*
 * Binds one HistoricoDatosGrafica to a data-bound row_historico_componente row and restyles its
 * text views on every bind. When no binding is supplied, the constructor inflates one from the
 * parent's context without attaching it and passes its root to BaseHolder.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.model.HistoricoDatosGrafica

internal class HistoricoViewHolder(
    private val parent: ViewGroup,
    val binding: RowHistoricoComponenteBinding = DataBindingUtil.inflate(
        LayoutInflater.from(parent.context),
        R.layout.row_historico_componente,
        parent,
        false
    )
) : BaseRecyclerAdapter.BaseHolder(binding.root) {

    fun bind(item: HistoricoDatosGrafica) {
        binding.item = item
        // All thirteen views get size 9 through TextStyler with style "d" or "e"; tvA, tvC, tvJ,
        // tvH and tvN use the disabled secondary colour, and the rest use the normal secondary
        // colour.
        TextStyler.applyStyle(binding.tvF, "d", 9, R.color.text_secondary)
        TextStyler.applyStyle(binding.tvG, "d", 9, R.color.text_secondary)
        TextStyler.applyStyle(binding.tvA, "e", 9, R.color.text_secondary_disabled)
        TextStyler.applyStyle(binding.tvC, "e", 9, R.color.text_secondary_disabled)
        TextStyler.applyStyle(binding.tvJ, "e", 9, R.color.text_secondary_disabled)
        TextStyler.applyStyle(binding.tvH, "e", 9, R.color.text_secondary_disabled)
        TextStyler.applyStyle(binding.tvN, "d", 9, R.color.text_secondary_disabled)
        TextStyler.applyStyle(binding.tvO, "d", 9, R.color.text_secondary)
        TextStyler.applyStyle(binding.tvB, "d", 9, R.color.text_secondary)
        TextStyler.applyStyle(binding.tvD, "d", 9, R.color.text_secondary)
        TextStyler.applyStyle(binding.tvK, "d", 9, R.color.text_secondary)
        TextStyler.applyStyle(binding.tvI, "d", 9, R.color.text_secondary)
        TextStyler.applyStyle(binding.tvM, "d", 9, R.color.text_secondary)
    }
}
