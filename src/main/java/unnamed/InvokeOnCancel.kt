/*
 * Cancellation handler that forwards the cause, possibly null, to the given lambda and describes
 * itself by callback and identity hash.
 */
package unnamed

class InvokeOnCancel(onCancelHandler: (Throwable?) -> Unit) : AbstractChartItem() {
    private val handler = onCancelHandler

    override fun invoke(cause: Throwable?) {
        handler.invoke(cause)
    }

    override fun toString() = "InvokeOnCancel[${handler.describeCallback()}@${identityHash()}]"
}
