/*
 * Shows a user's recent transactions in a RecyclerView, and leaves the screen title and the flag
 * behind isDataLoaded to subclasses. Once the view exists, onViewCreated sets up the toolbar and
 * the list. refreshMovements then checks connectivity, raises the loading indicators and calls
 * loadLatestMovements, whose callback hands the fetched list to showMovements. showMovements
 * filters the rows, installs a new adapter and clears the syncing flag that showLoading2 raised.
 * The binding can only be used between onCreateView and onDestroyView.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.actividades.MainActivity
import com.jalvefen.bolsaVirtual.model.UltimosMov
import com.jalvefen.bolsaVirtual.model.entities.UserTransaction
import java.util.ArrayList

abstract class BaseUltimosMovFragment : BaseMainFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; getBinding throws a NullPointerException
     * through !! when it is read outside that window.
     */
    private var binding: FragmentUltimosMovimientosBinding? = null

    abstract fun getScreenTitle(): String?

    /** Whether this is the crypto feed. */
    abstract fun isDataReady(): Boolean

    /**
     * Read afresh from the subclass on each access, so the fetch call, the filter in showMovements
     * and the adapter all see its current value.
     */
    override val isDataLoaded: Boolean get() = isDataReady()

    override fun refreshData() {}

    /**
     * Takes the same path as refresh, a non-pull reload, so showLoading runs.
     */
    fun reload() = refresh()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_ultimos_movimientos,
            container,
            false
        )
        getBinding().fragment = this
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsLogger.logScreen(getScreenTitle())

        // The cast throws ClassCastException if the host activity is not a MainActivity.
        val mainActivity = mainActivity as MainActivity
        mainActivity.updateBaseWithDefaults(
            title = getString(
                R.string.ultimosMov
            ),
            showBack = true
        )

        getBinding().gvTop.setLayoutManager(
            LinearLayoutManager(context)
        )

        setupListeners()
        // The first load counts as a non-pull refresh, so showLoading is shown.
        refreshMovements(false)
    }

    fun setupListeners() {
    }

    /**
     * Carga los últimos 20 movimientos del usuario.
     */
    fun loadLatestMovements() {
        if (!NetworkChecker.isConnected(
                true,
                false
            )
        ) {
            return
        }

        showLoading()

        // isDataLoaded and 20 are passed through unchanged; the list comes back through
        // onTransactionsLoaded and goes straight to showMovements.
        TransactionRepository.fetchNotifications(
            isDataLoaded,
            20,
            object : FirebaseTransactionRepository.TransactionsCallback {
                override fun onTransactionsLoaded(list: List<UserTransaction>) {
                    showMovements(list)
                }
            }
        )
    }

    /**
     * refreshMovements
     */
    fun refreshMovements(isPull: Boolean) {
        if (!NetworkChecker.isConnected(
                true,
                false
            )
        ) {
            return
        }

        // A pull refresh skips showLoading, but showLoading2 below still sets syncing to true.
        if (!isPull) {
            showLoading()
        }

        showLoading2()
        loadLatestMovements()
    }

    /**
     * Muestra los movimientos en la vista.  Esta es una función auxiliar que se encarga de preparar y
     * pasar los datos al adaptador del RecyclerView.
     */
    fun showMovements(list: List<UserTransaction>) {
        // Scrolls back to the top before the adapter below replaces the current one.
        getBinding().gvTop.scrollToPosition(0)

        val items = ArrayList<UltimosMov>()
        for (currentTransaction in list) {
            // When isDataLoaded is false, transactions with idBolsa -99 are left out; when it is
            // true, all are kept. Rows with zero cantidad are always dropped.
            if (!isDataLoaded && currentTransaction.idBolsa != -99 || isDataLoaded) {
                if (currentTransaction.cantidad != 0) {
                    items.add(
                        UltimosMov(
                            currentTransaction.idComponente,
                            currentTransaction.cantidad,
                            currentTransaction.nombreComponente,
                            currentTransaction.idBolsa,
                            currentTransaction.precioUnidad,
                            currentTransaction.comision,
                            currentTransaction.fechaTransaction,
                            currentTransaction.photoUrl,
                            isDataLoaded
                        )
                    )
                }
            }
        }

        // A new adapter replaces the old one on every load, and isDataLoaded becomes its isCrypto
        // argument, which picks row_ultimos_mov_crypto over row_ultimos_mov. Example: with
        // isDataLoaded false, rows whose idBolsa is -99 were dropped above and the plain row
        // layout is used.
        getBinding().gvTop.setAdapter(
            UltimosMovAdapter(items, isDataLoaded, mainActivityViewModel)
        )

        // Clears the syncing flag that showLoading2 set, once the rows have been handed to the
        // adapter.
        hideLoading2()
    }

    /**
     * Recarga los movimientos.
     */
    fun refresh() {
        refreshMovements(false)
    }

    /**
     * showLoading2
     */
    fun showLoading2() {
        mainActivityViewModel.syncing.setValue(true)
    }

    /**
     * hideLoading2
     */
    fun hideLoading2() {
        mainActivityViewModel.syncing.setValue(false)
    }

    fun getBinding(): FragmentUltimosMovimientosBinding {
        return binding!!
    }
}
