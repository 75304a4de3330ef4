/*
 * Shows risk premiums scraped from a web page as a header block for one main premium above a list
 * of all premiums. loadWebData fetches a PrimaGroup on ioScope and waits for it. It then records
 * the date, keeps mainPrima in riskPremium and calls loadLocalData. loadLocalData copies each
 * premium's name into sectionLabels on ioScope, passes the premiums to listController and then
 * notifies the adapter. refreshAdapter writes riskPremium into the header views, which initViews
 * has styled. The binding outlives view recreation: a later onCreateView reuses it and marks the
 * fragment initialized.
 */
package com.jalvefen.bolsaVirtual.view.ui.pantalla.listados

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.jalvefen.bolsaVirtual.Constantes
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.view.DecimalTextView
import java.util.Date
import kotlinx.coroutines.launch
import unnamed.BaseListFragment
import androidx.databinding.DataBindingUtil
import unnamed.BondScraper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import unnamed.Filtro
import unnamed.FragmentPrimaRiesgoBinding
import unnamed.IndexQuote
import unnamed.PrimaGroup
import unnamed.TextStyler

class PrimaRiesgoFragment : BaseListFragment(
    true,
    true,
    false,
    false,
    "PrimaRiesgoFragment",
    Constantes.codeNine
) {

    override var dataSource: Filtro? = null
    
    var drawable: Drawable? = null

    var primaryLabel: String? = null

    var secondaryLabel: String? = null

    private var title: String? = null
    
    override fun setTitle(title: String?) {
        this.title = title
    }

    override val headerTitle: String?
        get() = primaryLabel

    override val headerSubtitle: String?
        get() = secondaryLabel


    override val icon: Drawable?
        get() = drawable

    /**
     * This always returns null, even though the binding has a root view; the header views are
     * reached through binding.rootView directly instead.
     */
    override val rootView: View?
        get() = null

    override val listView: View?
        get() = binding?.listView

    override val emptyMessage: String?
        get() = title

    override val errorMessage: String?
        get() = fallbackText

    override val loadingMessage: String?
        get() = defaultValue

    override val sectionLabels: ArrayList<String>
        get() = itemNames

    override fun refreshAdapter() {
        // When no main premium has been loaded yet, the header views keep whatever they showed
        // before.
        riskPremium?.let { premium ->
            val pClass = premium.name
            premium.applyTrendIcon(flagView)


            binding?.rootView?.findViewById<DecimalTextView>(R.id.tvDiferencialPorc)?.let {
                // The difference percent is wrapped in brackets; for example, "1.5" is shown as
                // "(1.5 %)".
                it.text = "(${premium.differencePercent} %)"
            }
            binding?.rootView?.findViewById<DecimalTextView>(R.id.tvDiferencial)?.let {
                it.text = premium.difference
            }

            binding?.rootView?.findViewById<DecimalTextView>(R.id.tvPrecio)
                ?.let { it.setNumero("${premium.formattedPrice}", "A") }

            binding?.rootView?.findViewById<DecimalTextView>(R.id.tvMaximo)
                ?.let { it.setNumero("${premium.formattedMaxPrice}", "D")  }


            binding?.rootView?.findViewById<DecimalTextView>(R.id.tvMinimo)
                ?.let { it.setNumero("${premium.formattedMinPrice}", "D") }


            binding?.rootView?.findViewById<TextView>(R.id.tvNombre)
                ?.let { it.text = pClass}

            // The flag is hidden first so that a premium without a flag does not keep showing the
            // previous premium's image.
            binding?.rootView?.findViewById<ImageView>(R.id.imgBandera)?.let {
                it.visibility = View.GONE
            }

            // A resource id of 0 or less means there is no flag. If setImageResource throws, the
            // exception is reported to Crashlytics and the flag stays hidden, because the
            // visibility change comes after it.
            if (premium.flagResourceId > 0) {
                try {
                    val img = binding?.rootView?.findViewById<ImageView>(R.id.imgBandera)
                    img?.setImageResource(premium.flagResourceId)
                    img?.visibility = View.VISIBLE
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }



        }

    }

    private val itemNames = arrayListOf<String>()

    override fun loadLocalData(isForced: Boolean) {
        mainScope.launch {
            // Fill the list in the background and wait for it before notifying the adapter
            ioScope.launch {
                listController?.let { controller ->
                    val primas = riskResponse?.primas ?: arrayListOf()

                    sectionLabels.clear()
                    primas.forEach {
                        sectionLabels.add(it.name)
                    }

                    controller.updateList(
                        primas
                    )
                }
            }.join()
            // This runs after join, so the adapter sees the updated controller list.
            notifyAdapterChanged()
        }
    }

    override val primaryText: String get() = getString(R.string.primaRiesgo)


    override fun loadWebData(isForced: Boolean) {
        mainScope.launch {
            showLoading()
            ioScope.launch {
                // The scrape runs on ioScope, and the join keeps the date, riskPremium and the
                // list update from running until it has finished.
                riskResponse = BondScraper.fetchBondData("http://www.infobolsa.es/primas-riesgo")
            }.join()
            // Unlike the news screen, the date is recorded only after the fetch has completed.
            setDate(Date())

            // This is assigned on the main scope after the join, so refreshAdapter reads a value
            // that matches riskResponse.
            riskPremium = riskResponse?.mainPrima
            loadLocalData(true)

        }

    }

    


    var riskResponse: PrimaGroup? = null
    var riskPremium: IndexQuote? = null
    /**
     * This holds the ivTendencia view from the binding that refreshAdapter passes to
     * applyTrendIcon. It is set only when the binding is first inflated.
     */
    private var flagView: ImageView? = null

    /**
     * Both of these are null and never assigned here, so errorMessage and loadingMessage return
     * null.
     */
    private var fallbackText: String? = null

    private var defaultValue: String? = null
    
    companion object {
        fun create(): PrimaRiesgoFragment = PrimaRiesgoFragment()
    }

    private var binding: FragmentPrimaRiesgoBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The layout is inflated only once. On later calls the existing binding is returned and
        // setInitialized(true) is called instead.
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_prima_riesgo, container, false)
            binding?.lifecycleOwner = this
            flagView = binding?.ivTendencia
        } else {
            setInitialized(true)
        }
        return binding!!.root
    }

    override fun initViews() {
        // The name style is applied to the tvNombre found inside the view with id valorh, not to
        // the first tvNombre under the root.
        TextStyler.applyStyle(
            binding?.rootView?.findViewById<View>(R.id.valorh)?.findViewById<TextView>(R.id.tvNombre),
            "B", 0, R.color.text_secondary
        )

        TextStyler.applyStyle(
            binding?.rootView?.findViewById<DecimalTextView>(R.id.tvDiferencialPorc),
            "d", 9, R.color.text_secondary
        )

        TextStyler.applyStyle(
            binding?.rootView?.findViewById<DecimalTextView>(R.id.tvDiferencial),
            "d", 9, R.color.text_secondary
        )

        TextStyler.applyStyle(
            binding?.rootView?.findViewById<DecimalTextView>(R.id.tvMaximo),
            "d", 9, R.color.text_secondary
        )

        TextStyler.applyStyle(
            binding?.rootView?.findViewById<DecimalTextView>(R.id.tvMinimo),
            "d", 9, R.color.text_secondary
        )

        TextStyler.applyStyle(
            binding?.rootView?.findViewById<TextView>(R.id.tvMaximoLabel),
            "d", 9, R.color.text_secondary
        )

        TextStyler.applyStyle(
            binding?.rootView?.findViewById<TextView>(R.id.tvMinimoLabel),
            "d", 9, R.color.text_secondary
        )


        TextStyler.applyStyle(
            binding?.rootView?.findViewById<DecimalTextView>(R.id.tvPrecio),
            "A", 9, R.color.text_secondary
        )

    }
}
