/*
 * Describes side-menu entries: each section carries a title and an icon as resource ids, plus a
 * list of submenu entries. Strings and drawables are resolved only when a Context is passed in.
 */
package com.jalvefen.generico.menu.model

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.jalvefen.bolsaVirtual.Constantes
import java.io.Serializable

/**
 * The entry is Serializable only as long as every SubMenuLateral in submenuList is, which both
 * data classes declare.
 */
data class MenuLateralPOJO(val id: Constantes.SECCIONES, val title:Int, val icono:Int, val isSon:Boolean, val submenuList:ArrayList<SubMenuLateral>) : Serializable {

    fun getTitleText(context: Context): String {
        return context.getString(title)
    }
    data class SubMenuLateral(val id: Constantes.PANTALLA, val title: Int, val icono: Int, val isSon:Boolean) : Serializable {

        fun getIcon(context: Context): Drawable? {
            return ContextCompat.getDrawable(context, icono)
        }

    }

}
