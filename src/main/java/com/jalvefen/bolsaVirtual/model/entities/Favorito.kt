/*
 * Identifies a favourite component by market id and component id, with a list position and a map
 * form for storage.
 */
package com.jalvefen.bolsaVirtual.model.entities

import unnamed.Excluded
import java.io.Serializable
import java.util.HashMap

class Favorito(val bolsaId: Int, val idComponente: String) : Serializable {

    var position: Int = 0
    val componentId: String get() = idComponente

    val key: String
        get() = "${bolsaId}-${idComponente}"

    @Excluded
    fun toMap(): Map<String, Any> {
        val res = HashMap<String, Any>()
        res["idBolsa"] = bolsaId
        res["idComponente"] = idComponente
        return res
    }
}
