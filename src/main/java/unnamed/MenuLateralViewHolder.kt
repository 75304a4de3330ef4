/*
 * Binds one side-menu section row: it sets the data-bound item, styles its title and, when the
 * section has submenu entries, shows them in a three-column grid. The section's expanded or
 * collapsed state is read from Prefs on bind and written back by toggleSection when the header is
 * tapped, so it survives rebinding.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import com.jalvefen.bolsaVirtual.Constantes.SECCIONES
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.generico.menu.model.MenuLateralPOJO

/**
 * The default binding inflates the row layout against parent without attaching it, leaving
 * attachment to the RecyclerView.
 */
class MenuLateralViewHolder(val parent: ViewGroup, val binding: MenuLateralRowPrincipalBinding =
    DataBindingUtil.inflate(
        LayoutInflater.from(parent.context), R.layout.menu_lateral_row_principal, parent, false
    )
) : MenuLateralAdapter.BaseViewHolder(binding.root) {

    fun bind(menuLateral: MenuLateralPOJO, listener: MenuLateralAdapter.OnMenuItemClickListener) {

        binding.menuLateral = menuLateral
        TextStyler.applyStyle(binding.titleText, "C", 0)

        // Sections whose submenu list is null or empty get no grid, no visibility state and no
        // header click listener.
        menuLateral.submenuList?.let {
            if (it.isNotEmpty()) {
                binding.rvSubMenu.layoutManager = GridLayoutManager(binding.root.context, 3).apply {
                    orientation = GridLayoutManager.VERTICAL
                    scrollToPosition(0)
                }
                binding.rvSubMenu.adapter = MenuLateralSubMenuAdapter(it, listener)
                binding.rvSubMenu.adapter?.notifyDataSetChanged()
                // This when is used as a value with no else branch, so it must cover every
                // SECCIONES value.
                val visible = when (menuLateral.id) {
                    SECCIONES.SECCION_BOLSAS -> Prefs.isMenuBolsasVisible
                    SECCIONES.SECCION_CRIPTOS -> Prefs.isMenuCriptoVisible
                    SECCIONES.SECCION_ACTUALIDAD -> Prefs.isMenuActualidadVisible
                }
                ViewAnimator.setState(visible, binding.btnHide, binding.bodyLL)

                // PONER LOS SETONCLICK LISTENERS
                binding.btnHeader.setOnClickListener {
                    toggleSection(menuLateral.id)
                }
                binding.btnHeader.setOnClickListener {
                    toggleSection(menuLateral.id)
                }
            }
        }
    }

    fun toggleSection(secciones: SECCIONES) {
        // The value toggleView returns is stored as that section's visibility flag, which bind
        // reads on the next binding.
        val expanded = ViewAnimator.toggleView(binding.btnHide, binding.bodyLL)
        when (secciones) {
            SECCIONES.SECCION_BOLSAS -> Prefs.setMenuBolsasVisible(expanded)
            SECCIONES.SECCION_CRIPTOS -> Prefs.setMenuCriptoVisibleFlag(expanded)
            SECCIONES.SECCION_ACTUALIDAD -> Prefs.setMenuActualidadVisible(expanded)
        }
    }

}
