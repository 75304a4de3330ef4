/*
 * Keeps the signed-in user's transactions in the Firebase Realtime Database. The expected order is
 * fetchAllTransactions first, which reads the whole user node once and records which market ids
 * exist. attachListeners then subscribes child listeners to those branches and forwards each
 * added, changed or removed child to the single registered UserTransactionListener.
 * insertTransaction reports its write result to a MovementStore.Callback, while updateTransaction
 * reports nothing. knownIds and listener are the state shared between these calls.
 */
package unnamed

import android.content.Context

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.jalvefen.bolsaVirtual.Constantes
import com.jalvefen.bolsaVirtual.model.entities.UserTransaction

/**
 * Reads and writes the signed-in user's transactions under /transactions/<uid>. Each market has
 * its own branch under /normal, and crypto uses a single /crypto branch.
 */
class FirebaseTransactionRepository(context: Context) {
    val logTag = "RepositoryFirebaseuserTransactions"

    /**
     * Read on every use, so a sign-in or sign-out takes effect at the next call without building a
     * new repository.
     */
    val userId: String?
        get() = FirebaseAuth.getInstance().uid

    /**
     * Null when nobody is signed in. Every database call below then does nothing through the safe
     * calls.
     */
    val databaseRef: DatabaseReference?
        get() = userId?.let { FirebaseDatabase.getInstance().getReference("/transactions/$it") }

    /**
     * Market ids found by the last fetchAllTransactions. attachListeners subscribes only to these,
     * so an empty list means no live updates.
     */
    val knownIds = ArrayList<Int>()


    /**
     * Receives events from both branches alike. The transaction may be null, since the mappers'
     * results are passed on without a null check.
     */
    interface UserTransactionListener {
        fun onTransactionRemoved(transaction: UserTransaction?)

        fun onTransactionChanged(transaction: UserTransaction?)

        fun onTransactionAdded(transaction: UserTransaction?)
    }

    /**
     * Shared by both child listeners; it is set only by attachListeners and never cleared.
     */
    private var listener: UserTransactionListener? = null
    fun detachListeners() {
        databaseRef?.removeValue()
    }

    /**
     * Call this after fetchAllTransactions has delivered its result; until then knownIds may be
     * empty, and nothing gets subscribed.
     */
    fun attachListeners(userTransactionListener: UserTransactionListener) {
        // Only one listener is kept; a new call replaces the previous one for all events.
        listener = userTransactionListener

        // Constantes.noValue selects the shared crypto branch. Any other id selects its own
        // /normal/<id> branch.
        for (marketId in knownIds) {
            // For example, ids 3 and Constantes.noValue attach normalListener to /normal/3 and
            // cryptoListener to /crypto/.
            if (marketId!=Constantes.noValue) {
                Logger.debug(logTag, "FIREBASE userTransactionsChildEventListener /normal/$marketId")
                // The same normalListener instance serves every market branch, so events from all
                // markets arrive through one object.
                databaseRef?.child("/normal/$marketId")?.addChildEventListener(normalListener)
            }else{
                Logger.debug(logTag, "FIREBASE userTransactionsChildEventListener /crypto/")
                databaseRef?.child("/crypto/")?.addChildEventListener(cryptoListener)
            }
        }
    }

    /**
     * Writes one transaction. The branch follows isBolsaPrincipal, and the callback learns the
     * outcome through SaveCompletionListener.
     */
    fun insertTransaction(item: UserTransaction, callback: MovementStore.Callback?) {
        Logger.debug(logTag,"FIREBASE - insertTransaction -> " + item.claveBolsaFecha )
        // Keys are full paths relative to the user node, so updateChildren writes only that child
        // and leaves its siblings untouched.
        val newTransaction: MutableMap<String?, Any> = HashMap()
        // Crypto entries are keyed by component and date, normal ones by market and date. Both go
        // out as one updateChildren call.
        if (!item.isBolsaPrincipal) {
            newTransaction["/normal/" + item.claveBolsaFecha] = item.toMap()
        } else if (item.isBolsaPrincipal) {
            newTransaction["/crypto/" + item.claveComponenteFecha] = item.toMap()
        }
        // With nobody signed in, nothing is sent and the callback is never called.
        databaseRef?.updateChildren(newTransaction, SaveCompletionListener(callback))
    }


    /**
     * Adapts the Firebase completion to MovementStore.Callback; with a null callback the result is
     * ignored.
     */
    private class SaveCompletionListener(private val callback: MovementStore.Callback?) : DatabaseReference.CompletionListener {
        override fun onComplete(error: DatabaseError?, ref: DatabaseReference) {
            // The callback gets true when the write failed and false on success.
            callback?.onResult(error != null)
        }
    }

    /**
     * Kept as a single instance because removeEventListener needs the same object that was added.
     */
    private val normalListener : NormalTransactionListener= NormalTransactionListener()

    /**
     * With no listener set, events are logged at most and then dropped.
     */
    private inner class NormalTransactionListener: ChildEventListener{
        // A cancelled subscription only logs; no event reaches the UserTransactionListener.
        override fun onCancelled(databaseError: DatabaseError) {
            Logger.error(logTag, "postMessages:onCancelled", databaseError.message, true)
        }

        // Each changed child is mapped with the normal-branch mapper before it is forwarded.
        override fun onChildChanged(dataSnapshot: DataSnapshot, previousChildName: String?) {
            listener?.let {
                val transaction = FavouriteSnapshotMapper.mapNormalTransaction(dataSnapshot)
                Logger.debug( logTag,"userTransactionsChildEventListener - onChildChanged  "+ transaction?.nombreComponente)

                it.onTransactionChanged(transaction)
            }
        }

        // Firebase reports every existing child here when the listener is attached, then each new
        // one.
        override fun onChildAdded(dataSnapshot: DataSnapshot, previousChildName: String?) {
            // The raw snapshot is logged even when no listener is set.
            Logger.debug( logTag,dataSnapshot.toString())
            listener?.let {
                val transaction = FavouriteSnapshotMapper.mapNormalTransaction(dataSnapshot)
                Logger.debug( logTag,"userTransactionsChildEventListener - onChildAdded  "+ transaction?.nombreComponente)

                it.onTransactionAdded(transaction)
            }
        }

        // Moves are only logged; order changes are not forwarded.
        override fun onChildMoved(dataSnapshot: DataSnapshot, previousChildName: String?) {
            Logger.debug( logTag,"userTransactionsChildEventListeneronChildMoved:" + dataSnapshot.key)
            Logger.debug( logTag,"FIREBASE onChildMoved")
        }

        // The snapshot holds the removed child's last data, so the listener gets the transaction
        // as it was before removal.
        override fun onChildRemoved(dataSnapshot: DataSnapshot) {
            listener?.let {
                val transaction = FavouriteSnapshotMapper.mapNormalTransaction(dataSnapshot)
                Logger.debug( logTag,"userTransactionsChildEventListener - onChildRemoved "+ transaction?.nombreComponente)

                it.onTransactionRemoved(transaction)
            }
        }
    }

    /**
     * Kept as a single instance for the same reason as normalListener: fetchAllTransactions
     * removes it by identity.
     */
    private val cryptoListener : CryptoTransactionListener=CryptoTransactionListener()

    /**
     * Follows the same flow as NormalTransactionListener, but maps snapshots with the crypto
     * mapper and forwards them to the same listener.
     */
    private inner class CryptoTransactionListener : ChildEventListener {
        override fun onCancelled(databaseError: DatabaseError) {
            Logger.error(logTag, "userTransactionsCriptoChildEventListener:onCancelled", databaseError.message, true)
            Logger.debug(logTag, "FIREBASE onCancelled")
        }

        override fun onChildChanged(dataSnapshot: DataSnapshot, previousChildName: String?) {
            listener?.let {
                val transaction = FavouriteSnapshotMapper.mapCryptoTransaction(dataSnapshot)
                Logger.debug( logTag,"userTransactionsCriptoChildEventListener - onChildChanged  "+ transaction?.nombreComponente)
                it.onTransactionChanged(transaction)
            }
        }

        // Unlike the normal listener, this one does not log the raw snapshot.
        override fun onChildAdded(dataSnapshot: DataSnapshot, previousChildName: String?) {
            listener?.let {
                val transaction = FavouriteSnapshotMapper.mapCryptoTransaction(dataSnapshot)
                Logger.debug( logTag,"userTransactionsCriptoChildEventListener - onChildAdded  "+ transaction?.nombreComponente)

                it.onTransactionAdded(transaction)
            }
        }

        override fun onChildMoved(dataSnapshot: DataSnapshot, previousChildName: String?) {
            Logger.debug( logTag,"userTransactionsCriptoChildEventListener:" + dataSnapshot.key)
        }

        override fun onChildRemoved(dataSnapshot: DataSnapshot) {
            listener?.let {
                val transaction = FavouriteSnapshotMapper.mapCryptoTransaction(dataSnapshot)
                Logger.debug( logTag,"userTransactionsCriptoChildEventListener - onChildRemoved "+ transaction?.nombreComponente)
                it.onTransactionRemoved(transaction)
            }
        }
    }

    /**
     * Live listeners are removed first. They are not reattached here, so the caller must call
     * attachListeners again.
     */
    fun fetchAllTransactions(listenerOneTime : TransactionsCallback ) {
        // Uses the same branch rule as attachListeners, so the listeners it added for these ids
        // are the ones removed.
        for (marketId in knownIds) {
            if (marketId!=Constantes.noValue) {
                databaseRef?.child("/normal/$marketId")?.removeEventListener( normalListener)
            }else{
                databaseRef?.child("/crypto/")?.removeEventListener( cryptoListener)
            }
        }

        // One-time read of the user's whole node, both normal and crypto.
        databaseRef?.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // The result goes to the callback as one list, whichever branch each transaction
                // came from.
                val serviceOut = FavouriteSnapshotMapper.mapTransactionList(dataSnapshot)
                // Records each market id only once, so repeated fetches do not grow the list.
                for (t in serviceOut) {
                    if (!knownIds.contains(t.idBolsa)) {
                        // Ids are only ever added, so a market whose transactions were all deleted
                        // is still subscribed on later attaches.
                        knownIds.add(t.idBolsa)
                    }
                }
                Logger.debug(logTag,"retrieveAllTransactions Size: " + serviceOut.size)
                // The callback runs after knownIds has been updated, so a callback that calls
                // attachListeners sees the new ids.
                listenerOneTime.onTransactionsLoaded(serviceOut)
            }

            // A cancelled read never calls listenerOneTime.
            override fun onCancelled(databaseError: DatabaseError) {
            }
        })
    }

    /**
     * Unlike insertTransaction, the branch here depends on tipo rather than isBolsaPrincipal.
     */
    fun updateTransaction( item : UserTransaction) {
        // The fee is always zeroed before the write. tipo 1 writes under /normal and 2 under
        // /crypto. Any other tipo sends an empty update, and no completion result is reported.
        item.comision = 0.0
        Logger.debug( logTag,"FIREBASE - insertTransaction -> " + item.claveBolsaFecha)

        val newTransaction: MutableMap<String?, Any> = HashMap()
        if (item.tipo == 1) {
            newTransaction["/normal/" + item.claveBolsaFecha] = item.toMap()
        } else if (item.tipo == 2) {
            newTransaction["/crypto/" + item.claveComponenteFecha] = item.toMap()
        }
        // No completion listener is passed, so the caller cannot learn whether the write
        // succeeded.
        databaseRef?.updateChildren(newTransaction)
    }

    /**
     * The one-time result of fetchAllTransactions. It is never called when the read is cancelled
     * or nobody is signed in.
     */
    interface TransactionsCallback {
        fun onTransactionsLoaded( transactions : List<UserTransaction>)
    }


}
