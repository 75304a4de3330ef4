/*
 * Turns Firebase Realtime Database snapshots into the app's transaction, favourite and
 * money-movement models. Each single-record mapper first checks for a key child and returns null
 * without it, so the list methods can walk parent nodes and keep only the children that are
 * records. Numbers go through SnapshotConverter. Transactions are found at any depth, while
 * favourites and movements are read exactly two levels down: the group, then the record.
 */
package unnamed

import com.google.firebase.database.DataSnapshot
import com.jalvefen.bolsaVirtual.model.entities.AmountMovement2
import com.jalvefen.bolsaVirtual.model.entities.Favorito
import com.jalvefen.bolsaVirtual.model.entities.UserTransaction
import java.util.Date

// Cloud records back into the app's models, from the keys that the models' toMap() writes.

/** Transactions: /transactions/<uid>/normal/<idBolsa>/<fecha>, /crypto/<idComponente>/<fecha> and /lastMovements. */
object FavouriteSnapshotMapper {
    /**
     * A node counts as a transaction only when it holds both idComponente and fechaTransaction.
     * Any other node is treated as a folder of further nodes.
     */
    private fun isTransaction(s: DataSnapshot) = s.hasChild("idComponente") && s.hasChild("fechaTransaction")

    fun toTransaction(s: DataSnapshot): UserTransaction? {
        if (!isTransaction(s)) return null
        val v = SnapshotConverter.toMap(s)
        val cantidad = SnapshotConverter.toInt(v["cantidad"])
        val precio = SnapshotConverter.toDouble(v["precioUnidad"])
        val comision = SnapshotConverter.toDouble(v["comision"])
        // saldo is computed here as cantidad × precio + comision rather than read. For example, 10
        // units at 2.5 with 1.0 commission give 26.0. fechaTransaction must be stored as a number,
        // taken as milliseconds for Date; any other type fails the cast.
        return UserTransaction(
            v["idComponente"].toString(), SnapshotConverter.toStringOrEmpty(v["nombreComponente"]),
            Date((v["fechaTransaction"] as Number).toLong()), precio, SnapshotConverter.toStringOrEmpty(v["divisaPago"]),
            cantidad, comision, cantidad * precio + comision, SnapshotConverter.toInt(v["idBolsa"]),
            SnapshotConverter.toStringOrEmpty(v["nombreBolsa"]), v["uid"] as String?, v["photoUrl"] as String?,
            SnapshotConverter.toInt(v["tipo"])
        )
    }

    /** Every transaction at or below the snapshot. */
    private fun collect(s: DataSnapshot, out: MutableList<UserTransaction>) {
        val t = toTransaction(s)
        // Depth-first: a transaction node is added and not descended into, and children are
        // visited in snapshot order, so the list keeps that order.
        if (t != null) out += t else s.children.forEach { collect(it, out) }
    }

    /**
     * For a record node this returns the record itself. For a parent node it returns the last
     * transaction found in depth-first order, or null when there is none.
     */
    fun mapNormalTransaction(s: DataSnapshot): UserTransaction? = toTransaction(s) ?: mapTransactionList(s).lastOrNull()
    /**
     * Crypto records have the same keys, so they take the same mapping.
     */
    fun mapCryptoTransaction(s: DataSnapshot): UserTransaction? = mapNormalTransaction(s)
    fun mapTransactionList(s: DataSnapshot): List<UserTransaction> = ArrayList<UserTransaction>().also { collect(s, it) }

    /** The latest movements, each with its key in nota so that it can be removed later. */
    fun fromSnapshot(s: DataSnapshot): List<UserTransaction> =
        s.children.mapNotNull { child -> toTransaction(child)?.also { it.nota = child.key ?: "" } }
}

/** Favourites: /favourites/<uid>/{normal,crypto}/<bolsaId-idComponente> = {idBolsa, idComponente}. */
object FavoritoMapper {
    fun fromSnapshot(s: DataSnapshot): Favorito? {
        // A child without idComponente is not a favourite, and fromSnapshots drops it.
        if (!s.hasChild("idComponente")) return null
        // idBolsa goes through SnapshotConverter.toInt, while idComponente is taken as the text of
        // whatever value is stored.
        return Favorito(SnapshotConverter.toInt(s.child("idBolsa").value), s.child("idComponente").value.toString())
    }

    /**
     * Reads exactly two levels: the children of s are the normal and crypto groups, and their
     * children are the favourites. Records placed directly under s are not seen.
     */
    fun fromSnapshots(s: DataSnapshot): List<Favorito> = s.children.flatMap { group -> group.children.mapNotNull { fromSnapshot(it) } }
}

/** Money movements: /amountMovement/<uid>/{normal,crypto}/<day> = {invertido, date, sinInvertir, tipe}. */
object AmountMovementSnapshotParser {
    fun toAmountMovement(s: DataSnapshot): AmountMovement2? {
        // date is the presence test, and a child without it is dropped by toAmountMovementList.
        if (!s.hasChild("date")) return null
        return AmountMovement2(s.child("date").value.toString(), SnapshotConverter.toDouble(s.child("invertido").value),
            SnapshotConverter.toDouble(s.child("sinInvertir").value), SnapshotConverter.toInt(s.child("tipe").value))
    }

    /**
     * Uses the same two-level walk as FavoritoMapper.fromSnapshots, groups then day records, and
     * copies the result into an ArrayList.
     */
    fun toAmountMovementList(s: DataSnapshot): ArrayList<AmountMovement2> =
        ArrayList(s.children.flatMap { group -> group.children.mapNotNull { toAmountMovement(it) } })
}
