/*
 * Keeps a capped list of recent user transactions in the Firebase Realtime Database under
 * /lastMovements, split into /crypto and /normal branches. insertTransaction writes one entry
 * keyed by its formatted date. cleanMovements reads one branch once, sorts it with
 * UserTransactionDateComparator, deletes everything beyond the first totalSave entries and hands
 * the kept ones to the callback. The deletions are issued without waiting for them to finish, so
 * the callback can run before they are applied.
 */
package unnamed

import android.content.Context
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.jalvefen.bolsaVirtual.model.entities.UserTransaction
import java.util.Collections
import java.util.HashMap

class FirebaseLastMovementsRepo(context: Context) {
    val tag = "RepoFbTLastMovements"

    /**
     * This is a getter, so every access builds a new reference from the default FirebaseDatabase
     * instance.
     */
    private val firebase: DatabaseReference
        get() = FirebaseDatabase.getInstance().getReference("/lastMovements")

    fun insertTransaction(item: UserTransaction, listener: ResultListener? = null) {
        Logger.info(tag, "FIREBASE - insertTransaction in last movements -> "+ item.claveBolsaFecha )
        val mapa = HashMap<String, Any>()
        // Transactions with isBolsaPrincipal true go to /crypto and all others to /normal;
        // updateChildren writes the map as a multi-path update, and InsertCallback reports whether
        // it failed.
        if(!item.isBolsaPrincipal) {
            mapa["/normal/" + item.fechaFormateada] = item.toMap()
        }else{
            mapa["/crypto/" + item.fechaFormateada] = item.toMap()
        }
        val ref = firebase
        ref.updateChildren(mapa, InsertCallback(listener))

    }

    private fun cleanCryptoMovements(totalSave: Int, listener: FirebaseTransactionRepository.TransactionsCallback){
        var list = emptyList<UserTransaction>()
        firebase.child("/crypto/").addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                var transactions = ArrayList<UserTransaction>()
                var reducedList = emptyList<UserTransaction>()
                list = FavouriteSnapshotMapper.fromSnapshot(dataSnapshot)
                Collections.sort(list, UserTransaction.UserTransactionDateComparator())

                // Example: with 12 entries and totalSave 10, the first 10 after sorting are kept
                // and the last 2 are removed; with 10 or fewer entries nothing is removed.
                if (list.size > totalSave) {
                    reducedList = list.subList(0, totalSave)
                    transactions = ArrayList(list.subList(totalSave, list.size))
                } else {
                    reducedList = list
                }
                Logger.info(tag, "CLEAN Result: " + transactions.size + " + " + reducedList.size)
                val reference = firebase
                for (transaction in transactions) {
                    Logger.info(tag, "CLEAN -> $reference/crypto/${transaction.fechaFormateada}")
                    // Each entry is removed by the child path built from its nota.
                    reference.child("/crypto/${transaction.nota}").removeValue()
                }

                // The callback receives the kept entries in sorted order.
                listener.onTransactionsLoaded(reducedList)
            }

            // When the read is cancelled the callback is not called.
            override fun onCancelled(arg0: DatabaseError) {
            }
        })
    }
    private fun cleanNormalMovements(totalSave: Int, listener:  FirebaseTransactionRepository.TransactionsCallback){

        val trsToDelete = ArrayList<UserTransaction>()
        val reducedTransactions = ArrayList<UserTransaction>()
        firebase.child("/normal/").addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                var transactions = ArrayList<UserTransaction>()
                var reducedList = emptyList<UserTransaction>()
                FavouriteSnapshotMapper.fromSnapshot(dataSnapshot).forEach {
                    // Entries whose idBolsa is -99 are queued for deletion whatever the count, and
                    // they never count toward totalSave.
                    if(it.idBolsa == -99){
                        Logger.info(tag, "CLEAN Add para borrar: "+ it.idBolsa)
                        trsToDelete.add(it)
                    }else{
                        reducedTransactions.add(it)
                    }

                }
                Collections.sort(reducedTransactions, UserTransaction.UserTransactionDateComparator())

                if (reducedTransactions.size > totalSave) {
                    reducedList = reducedTransactions.subList(0, totalSave)
                    transactions = ArrayList(reducedTransactions.subList(totalSave, reducedTransactions.size))
                } else {
                    reducedList = reducedTransactions
                }
                // Example: 15 entries with 2 at -99 and totalSave 10 leave 13 to sort, of which 10
                // are kept and 3 dropped, so 5 deletions follow in all.
                transactions.addAll(trsToDelete)
                Logger.info(tag, "CLEAN Result: " + transactions.size + " + " + reducedList.size)

                val reference = firebase
                for (transaction in transactions) {
                    Logger.info(tag, "CLEAN -> $reference/normal/${transaction.fechaFormateada}")
                    reference.child("/normal/${transaction.nota}").removeValue()
                }

                listener.onTransactionsLoaded(reducedList)
            }

            override fun onCancelled(arg0: DatabaseError) {
            }
        })
    }

    /**
     * true cleans /crypto and false cleans /normal.
     */
    fun cleanMovements(crypto: Boolean, totalSave: Int, listener: FirebaseTransactionRepository.TransactionsCallback) {
      if(crypto){
          cleanCryptoMovements(totalSave,listener)
      }else{
          cleanNormalMovements(totalSave,listener)
      }

    }

    interface ResultListener {
        fun onResult(error: Boolean)
    }
}
