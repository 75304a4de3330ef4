/*
 * Gives subclasses an empty refreshData, so they need not override it.
 */
package unnamed

/** A screen whose data is not reloaded on resume. */
abstract class BaseFragment : BaseMainFragment() {

    override fun refreshData() {}
}
