/*
 * Self-typed contract: a Throwable type that can produce an instance of itself.
 */
package unnamed

interface ThrowableProvider<T> where T : Throwable, T : ThrowableProvider<T> {

    fun get(): T
}
