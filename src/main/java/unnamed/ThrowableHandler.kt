package unnamed

abstract class ThrowableHandler : (Throwable?) -> Unit {
    /**
     * Handle exception
     * @param exception the exception
     */
    abstract override fun invoke(exception: Throwable?)

}
