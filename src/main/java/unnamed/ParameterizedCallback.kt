package unnamed

/**
 * Callback taking one parameter and returning a result.
 */
fun interface ParameterizedCallback<P1, R> : Function<R> {
    /**
     * The single abstract method lets a lambda stand in, e.g. ParameterizedCallback<Int, String> {
     * it.toString() }.
     */
    fun invokeWith(callbackResult: P1): R
}
