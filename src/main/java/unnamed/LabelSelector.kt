/*
 * Hosts one ViewPager inside labelsView and fills it with a BolsaPagerAdapter over
 * SummaryItems.menuItems. attach can be called again to set a fresh adapter for crypto or stocks.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

/** The portfolio summary pages (money, shares, statistics, pie chart) shown in labelsView. */
class LabelSelector(private val labelsView: LinearLayout, private val fragmentManager: FragmentManager) {

    /**
     * A generated id is needed because a ViewPager backed by a fragment adapter must have a view
     * id for its fragments.
     */
    private val pager = ViewPager(labelsView.context).apply { id = View.generateViewId() }

    fun attach(isCrypto: Boolean, listener: ListingItemHolder.FilterListener) {
        // The pager is added only once and is 200dp high in pixels, for example 400 px at density
        // 2.0.
        if (pager.parent == null) labelsView.addView(pager, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            (200 * labelsView.resources.displayMetrics.density).toInt()))
        pager.adapter = BolsaPagerAdapter(fragmentManager, SummaryItems.menuItems, isCrypto, listener)
    }
}
