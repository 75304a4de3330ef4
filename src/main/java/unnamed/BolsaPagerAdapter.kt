/*
 * Supplies a pager with four fragments built once at construction, each given the flag z and two
 * also given filterListener, while page titles come from options by position.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class BolsaPagerAdapter(
        fm: FragmentManager, var options: List<SpinnerItem>,
        z: Boolean,
    filterListener: ListingItemHolder.FilterListener
) : FragmentPagerAdapter(fm) {

    var fragments: List<Fragment> = listOf(MoneyChartFragment.newInstance(z),
            FilterListFragment.newInstance(z, filterListener),
            StatisticsChartFragment.newInstance(z),
            GraficoFragment.newInstance(z, filterListener))

    override fun getCount() = fragments.size

    /**
     * Positions at or past getCount() get an empty title; options needs at least getCount()
     * entries or indexing throws.
     */
    override fun getPageTitle(position: Int) = if (position < getCount()) options[position].title else ""

    override fun getItem(position: Int) = fragments[position]
}
