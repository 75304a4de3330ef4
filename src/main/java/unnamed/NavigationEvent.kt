package unnamed

import androidx.fragment.app.Fragment

/** A screen to open: as the new root (back stack cleared) or on top of the current one. */
data class NavigationEvent(val fragment: Fragment, val isRoot: Boolean, val isActive: Boolean)
