/*
 * Shows the settings screen. It inflates a data-bound layout, fills a grid with language and
 * currency choices, wires buttons for screen selection, backup restart and terms, then styles some
 * text views. The binding exists only between onCreateView and onDestroyView. onViewCreated also
 * needs a MainActivity host and an attached context.
 */
package unnamed

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.actividades.MainActivity

/**
 * Settings Fragment
 */
class SettingsFragment() : BaseMainFragment() {


    /**
     * Backing field cleared in onDestroyView. binding unwraps it with !!, so reading binding
     * outside the view's lifetime throws NullPointerException.
     */
    var _binding: FragmentAjustesBinding? = null
    val binding: FragmentAjustesBinding
        get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = DataBindingUtil.inflate(inflater, R.layout.fragment_ajustes, container, false)
        // Lets data-bound expressions in the layout observe lifecycle-aware data using this
        // fragment as owner.
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment no longer references the destroyed view hierarchy.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AnalyticsLogger.logScreen(tag)

        // The cast throws if the base class's mainActivity is not a MainActivity.
        val mainActivity = mainActivity as MainActivity
        mainActivity.updateBaseWithDefaults(
            title = getString(R.string.Ajustes),
        )

        //Gridview de Ajustes
        val includedprincipal = binding.includedprincipal
        val gvAjustesPrincipal = includedprincipal.findViewById(R.id.gvAjutesPrincipal) as GridView
        // Two rows, each with 0 as the third argument: the language row with FlagsProvider's
        // flags, and the currency row with CurrencyItems. context!! throws if the fragment is
        // detached.
        val spinnerSortDatas = arrayOf(
            SpinnerSortData(getString(R.string.idiomaS), FlagsProvider.getFlags(context!!), 0),
            SpinnerSortData(getString(R.string.divisa), CurrencyItems.items(), 0))
        val sortData = arrayListOf(*spinnerSortDatas)
        val ajustesAdapter = SettingsAdapter(sortData)
        gvAjustesPrincipal.adapter = ajustesAdapter

        //Pantallas
        val includeprincipalPantalla = binding.includedprincipal
        val btnSelecionarPantalla = includeprincipalPantalla.findViewById(R.id.btnSelecionarPantalla) as Button
        btnSelecionarPantalla.setOnClickListener {
            val newFragment = ScreenSelectorDialog()
            // Shown through parentFragmentManager under the tag dialog_sel_pantalla.
            newFragment.show(parentFragmentManager, "dialog_sel_pantalla")
        }

        //Ajustar altura gridView
        AutoHeightGrid.adjustGridHeight(
            binding.includedprincipal.findViewById(R.id.gvAjutesPrincipal) as GridView,
            1)

        //Backup
        val includedBackup = binding.includedbackup
        ConfirmDialogHelper.setupRestart(includedBackup.rootView,
            mensajeView)

        //Términos y Condiciones
        view.findViewById<Button>(R.id.buttonTerminos).setOnClickListener {
            EulaDialog.showEula(this.mainActivity, requerirAprobacion = false)
        }

        // Runs last because applyTextStyles reads the view through requireView.
        applyTextStyles()
    }

    fun applyTextStyles() {
        // requireView throws IllegalStateException before onCreateView returns a view or after the
        // view is destroyed.
        val view = requireView()
        TextStyler.let {
            // Store Promos - Cuadro de códigos
            it.applyStyle(view.findViewById<TextView>(R.id.tvSeparadorPromos), "C", 1, R.color.text_secondary)
            it.applyStyle(view.findViewById<TextView>(R.id.tvConfirmar), "B", 0, R.color.text_secondary)
            it.applyStyle(view.findViewById<EditText>(R.id.etCodigo), "B", 0, R.color.text_secondary)
            it.applyStyle(view.findViewById<EditText>(R.id.etReferido), "B", 0, R.color.text_secondary)
        }
    }

    companion object {

        fun newInstance(): SettingsFragment {
            return SettingsFragment()
        }
    }

    /**
     * Name passed to AnalyticsLogger.logScreen in onViewCreated.
     */
    private val tag = "AjustesFragment"
}
