package unnamed

import androidx.fragment.app.DialogFragment

/** Base of the app's dialogs (order, notes, change log). */
open class BaseDialogFragment : DialogFragment()
