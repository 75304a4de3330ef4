/*
 * Okio Timeout that passes its overridden queries and settings to a delegate. Settings such as
 * timeout or deadline land on the delegate and are returned from it, so this object keeps none of
 * its own state for them. replaceDelegate retargets later calls and returns this so the calls can
 * be chained.
 */
package unnamed

import java.io.IOException
import java.util.concurrent.TimeUnit
import okio.Timeout

open class ForwardingTimeout(delegate: Timeout) : Timeout() {

    var delegate: Timeout = delegate
        private set

    override fun clearTimeout(): Timeout = delegate.clearTimeout()

    override fun clearDeadline(): Timeout = delegate.clearDeadline()

    override fun deadlineNanoTime(): Long = delegate.deadlineNanoTime()

    override fun deadlineNanoTime(l: Long): Timeout = delegate.deadlineNanoTime(l)

    override fun hasDeadline(): Boolean = delegate.hasDeadline()

    @Throws(IOException::class)
    override fun throwIfReached() = delegate.throwIfReached()

    override fun timeout(l: Long, unit: TimeUnit): Timeout = delegate.timeout(l, unit)

    /**
     * Calls made after this go to the new delegate; the previous one keeps whatever was set on it.
     */
    fun replaceDelegate(delegate: Timeout): ForwardingTimeout {
        this.delegate = delegate
        return this
    }

}
