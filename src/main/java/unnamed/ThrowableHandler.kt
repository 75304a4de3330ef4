package unnamed

abstract class ThrowableHandler : e28<Throwable, vz7> {
    /**
     * Handle exception
     * @param exception the exception
     */
    abstract fun handle(exception: Throwable?)

}
