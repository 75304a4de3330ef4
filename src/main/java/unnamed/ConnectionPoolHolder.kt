/*
 * Wraps an OkHttp RealConnectionPool running on the shared TaskRunner; the no-argument form keeps
 * up to 5 idle connections for 5 minutes.
 */
package unnamed

import java.util.concurrent.TimeUnit
import okhttp3.internal.concurrent.TaskRunner
import okhttp3.internal.connection.RealConnectionPool

class ConnectionPoolHolder(val delegate: RealConnectionPool) {

    constructor(maxIdleConnections: Int, keepAliveDuration: Long, timeUnit: TimeUnit) : this(
            RealConnectionPool(TaskRunner.INSTANCE, maxIdleConnections, keepAliveDuration, timeUnit))

    constructor() : this(5, 5L, TimeUnit.MINUTES)
}
