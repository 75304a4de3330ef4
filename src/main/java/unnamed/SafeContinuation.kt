/*
 * Lets a suspending call complete whether it is resumed before or after it returns. The result
 * field moves from UNDECIDED either to a value, meaning it resumed first, or to
 * COROUTINE_SUSPENDED and then RESUMED, meaning it resumed later. Every change goes through
 * compareAndSet on RESULT_UPDATER, so resumeWith and getOrThrowResult may race across threads and
 * still resolve to exactly one outcome.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.CoroutineSingletons.RESUMED
import kotlin.coroutines.intrinsics.CoroutineSingletons.UNDECIDED
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

internal class SafeContinuation<in T> internal constructor(
    private val delegate: Continuation<T>,
    initialResult: Any?
) : Continuation<T>, CoroutineStackFrame {
    @Volatile
    private var result: Any? = initialResult

    public constructor(delegate: Continuation<T>) : this(delegate, UNDECIDED)

    public override val callerFrame: CoroutineStackFrame?
        get() = delegate as? CoroutineStackFrame

    public override fun getStackTraceElement(): StackTraceElement? = null

    public override val context: CoroutineContext
        get() = delegate.context

    public override fun resumeWith(result: Result<T>) {
        while (true) { // lock-free loop
            val cur = this.result // atomic read
            when {
                // Resumed before the caller asked: the value, or a Result.Failure, is stored for
                // getOrThrowResult to return or throw.
                cur === UNDECIDED -> if (RESULT_UPDATER.compareAndSet(this, UNDECIDED, result.value)) return
                // Resumed after the caller reported suspension, so the result is passed straight
                // to the delegate.
                cur === COROUTINE_SUSPENDED -> if (RESULT_UPDATER.compareAndSet(
                        this,
                        COROUTINE_SUSPENDED,
                        RESUMED
                    )
                ) {
                    delegate.resumeWith(result)
                    return
                }
                else -> throw IllegalStateException("Already resumed")
            }
        }
    }

    @PublishedApi
    internal fun getOrThrowResult(): Any? {
        var result = this.result // atomic read
        if (result === UNDECIDED) {
            // If this CAS loses, resumeWith has just stored a value, so the field is read again.
            if (RESULT_UPDATER.compareAndSet(this, UNDECIDED, COROUTINE_SUSPENDED)) return COROUTINE_SUSPENDED
            result = this.result // reread volatile var
        }
        return when {
            // RESUMED means the delegate already got the value, so the caller must still report
            // suspension.
            result === RESUMED -> COROUTINE_SUSPENDED // already called continuation, indicate COROUTINE_SUSPENDED upstream
            result is Result.Failure -> throw result.exception
            else -> result // either COROUTINE_SUSPENDED or data
        }
    }

    override fun toString(): String = "SafeContinuation for $delegate"

    private companion object {
        /**
         * The updater finds the field by the name "result"; renaming that field breaks it at
         * runtime.
         */
        @JvmField
        val RESULT_UPDATER = AtomicReferenceFieldUpdater.newUpdater<SafeContinuation<*>, Any?>(
            SafeContinuation::class.java,
            Any::class.java, "result"
        )
    }
}
