/*
 * Adapts MovementStore's result callback to a sync listener: onResult forwards its error flag
 * unchanged to onSyncDone.
 */
package unnamed

/** Steps of the first upload of local data: each step reports when its writes are done. */
interface SyncCallbacks {
    interface OnSyncListener : MovementStore.Callback {
        fun onSyncDone(error: Boolean)
        override fun onResult(error: Boolean) = onSyncDone(error)
    }
}
