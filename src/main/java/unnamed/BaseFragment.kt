package unnamed

/** A screen with its coroutine scopes: scope for the views (main thread), backgroundScope for downloads. */
abstract class BaseFragment : BaseMainFragment() {
    val scope get() = mainScope
    val backgroundScope get() = ioScope

    override fun refreshData() {}
}
