/*
 * Starts an activity and sets its enter animation in one call.
 */
package unnamed

import android.app.Activity
import android.content.Intent

/** Opens a screen; transition is the enter animation resource, 0 for none. */
object ActivityLauncher {
    /**
     * overridePendingTransition only takes effect right after startActivity, and the exit
     * animation is always 0.
     */
    fun start(activity: Activity, intent: Intent, transition: Int) {
        activity.startActivity(intent)
        activity.overridePendingTransition(transition, 0)
    }
}
