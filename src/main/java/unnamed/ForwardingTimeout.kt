package unnamed

import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Every override forwards to the current delegate, so replacing it redirects all later calls
 * without rewrapping.
 */
open class ForwardingTimeout(delegate: oe8) : oe8() {

    var delegate: oe8 = delegate
        private set

    override fun a(): oe8 = delegate.a()

    override fun b(): oe8 = delegate.b()

    override fun c(): Long = delegate.c()

    override fun d(l: Long): oe8 = delegate.d(l)

    override fun e(): Boolean = delegate.e()

    @Throws(IOException::class)
    override fun f() = delegate.f()

    override fun g(l: Long, unit: TimeUnit): oe8 = delegate.g(l, unit)

    /**
     * Returns this so calls can be chained.
     */
    fun replaceDelegate(delegate: oe8): ForwardingTimeout {
        this.delegate = delegate
        return this
    }

}
