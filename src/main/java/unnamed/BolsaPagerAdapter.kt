package unnamed

import androidx.fragment.app.Fragment

class BolsaPagerAdapter(
        fm: FragmentManager, var options: List<SpinnerItem>,
        z: Boolean,
    filterListener: ListController.FilterListener
) : FragmentPagerAdapter(fm) {

    var fragments: List<Fragment> = listOf(MoneyChartFragment.newInstance(z),
            FilterListFragment.newInstance(z, filterListener),
            StatisticsChartFragment.newInstance(z),
            GraficoFragment.newInstance(z, filterListener))

    override fun e() = fragments.size

    /**
     * Titles share indices with fragments, so options needs an entry per fragment; positions past
     * the count get "".
     */
    override fun g(position: Int) = if (position < e()) options[position].title else ""

    override fun v(position: Int) = fragments[position]
}
