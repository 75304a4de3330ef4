package unnamed

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Базовые диспатчеры. Например: [primaryDispatcher], [mainDispatcher].
 */
public object CoroutineDispatchers {
    val primaryDispatcher: CoroutineDispatcher = DefaultDispatcherSource.create()
    public val secondaryDispatcher: CoroutineDispatcher = MainDispatcherSource.dispatcher
    /**
     * A getter, so MainDispatcherImpl.dispatcher is read on every access. The two fields above are
     * fixed when the object initialises.
     */
    public val mainDispatcher: MainCoroutineDispatcher get() = MainDispatcherImpl.dispatcher
}
