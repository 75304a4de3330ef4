/*
 * Gathers the shared dispatchers: Default and IO directly, and the main dispatcher read from
 * MainDispatcherImpl each time it is accessed.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Базовые диспатчеры. Например: [primaryDispatcher], [mainDispatcher].
 */
public object CoroutineDispatchers {
    val primaryDispatcher: CoroutineDispatcher = Dispatchers.Default
    public val secondaryDispatcher: CoroutineDispatcher = Dispatchers.IO
    public val mainDispatcher: MainCoroutineDispatcher get() = MainDispatcherImpl.dispatcher
}
