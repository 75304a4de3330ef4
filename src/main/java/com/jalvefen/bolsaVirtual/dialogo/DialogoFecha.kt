/*
 * Declares an Activity with no members; lint's manifest-registration warning is suppressed.
 */
package com.jalvefen.bolsaVirtual.dialogo

import android.annotation.SuppressLint
import android.app.Activity

@SuppressLint("Registered")
class DialogoFecha:Activity() {

}
