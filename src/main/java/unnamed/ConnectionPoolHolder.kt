package unnamed

import java.util.concurrent.TimeUnit

class ConnectionPoolHolder(val delegate: lb8) {

    constructor(maxIdleConnections: Int, keepAliveDuration: Long, timeUnit: TimeUnit) : this(
            lb8(eb8.h, maxIdleConnections, keepAliveDuration, timeUnit))

    /**
     * By default, up to 5 idle connections are each kept alive for 5 minutes.
     */
    constructor() : this(5, 5L, TimeUnit.MINUTES)
}
