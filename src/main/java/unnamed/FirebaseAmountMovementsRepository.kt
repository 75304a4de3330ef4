/*
 * Stores and watches a signed-in user's amount movements in Firebase Realtime Database under
 * /amountMovement/<uid>, split into "normal" and "crypto" children. attachListener saves the
 * caller's listener and registers one shared child listener on both children. Each child event is
 * parsed by AmountMovementSnapshotParser and forwarded. insertTransaction writes a movement under
 * the child matching its type, and retrieveAllAmountMovements unregisters the child listener
 * before one full read. Every operation does nothing when no user is signed in.
 */
package unnamed

import android.content.Context
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.jalvefen.bolsaVirtual.model.entities.AmountMovement2
import java.util.ArrayList
import java.util.HashMap

class FirebaseAmountMovementsRepository(context: Context) {

    /**
     * Receives the single list produced by retrieveAllAmountMovements.
     */
    interface AmountMovementsListener {
        fun onAmountMovementsLoaded(amountsMovements: ArrayList<AmountMovement2>)
    }

    val tag: String = "RepoFbTAmountMovements"

    /**
     * Set by attachListener; the Firebase callbacks below forward nothing while it is null.
     */
    private var listener: ChildEventListener? = null

    // -- SELF CHILD LISTENER --
    interface ChildEventListener {
        fun onAdded(b: AmountMovement2?)
        fun onChanged(b: AmountMovement2?)
        fun onRemoved(b: AmountMovement2?)
    }

    /**
     * A single instance is registered on both children, so removeEventListener with this same
     * object detaches it from each.
     */
    private val childListener = object : com.google.firebase.database.ChildEventListener {

        override fun onCancelled(databaseError: DatabaseError) {
            Logger.e(tag, "firebaseAmountMovementsChildListener postMessages:onCancelled", databaseError.message, true)
            Logger.d(tag, "firebaseAmountMovementsChildListener FIREBASE onCancelled")
        }

        override fun onChildChanged(dataSnapshot: DataSnapshot, s: String?) {
            if (listener != null) {
                // The parsed movement may be null; it is forwarded as null.
                val m = AmountMovementSnapshotParser.toAmountMovement(dataSnapshot)
                Logger.d(tag, "firebaseAmountMovementsChildListener - onChildChanged  " + m?.datePart)
                listener!!.onChanged(m)
            }
        }

        override fun onChildAdded(dataSnapshot: DataSnapshot, s: String?) {
            if (listener != null) {
                val m = AmountMovementSnapshotParser.toAmountMovement(dataSnapshot)
                Logger.d(tag, "firebaseAmountMovementsChildListener - onChildAdded " + m?.datePart)
                listener!!.onAdded(m)
            }
        }

        // Moves are only logged and never reach the listener.
        override fun onChildMoved(dataSnapshot: DataSnapshot, s: String?) {
            Logger.d(tag, "firebaseAmountMovementsChildListener onChildMoved:" + dataSnapshot.key)
            Logger.d(tag, "FIREBASE onChildMoved")
        }

        override fun onChildRemoved(dataSnapshot: DataSnapshot) {
            if (listener != null) {
                val m = AmountMovementSnapshotParser.toAmountMovement(dataSnapshot)
                Logger.d(tag, "firebaseAmountMovementsChildListener - onChildRemoved " + m?.datePart)
                listener!!.onRemoved(m)
            }
        }
    }

    fun detachListener() {
        // removeValue deletes all data stored under the user's node; the registered child
        // listeners stay attached.
        val ref = getAmountMovementsReference()
        ref?.removeValue()
    }

    fun attachListener(firebaseAmountMovementsChildListener: ChildEventListener) {
        // A later call replaces the earlier listener, so only the most recent caller receives
        // events.
        this@FirebaseAmountMovementsRepository.listener = firebaseAmountMovementsChildListener

        Logger.d(tag, "FIREBASE amountsChildListener /crypto/")

        getAmountMovementsReference()?.child("/crypto/")?.apply {
            this.addChildEventListener(childListener);
        }

        Logger.d(tag, "FIREBASE amountsChildListener /normal/")
        getAmountMovementsReference()?.child("/normal/")?.apply {
            this.addChildEventListener(childListener);
        }
    }

    fun getAmountMovementsReference(): DatabaseReference? {
        // Returns null when no user is signed in; callers use ?. so their operations are skipped.
        val uid = this.getUserId() ?: return null
        Logger.d(tag, "/amountMovement/" + this.getUserId());
        return FirebaseDatabase.getInstance().getReference("/amountMovement/" + uid)
    }

    fun getUserId(): String? {
        val mAuth = FirebaseAuth.getInstance()
        return mAuth.uid
    }

    fun insertTransaction(item: AmountMovement2, callback: MovementStore.Callback?) {
        Logger.d(tag, "FIREBASE - insertTransaction in amount movement -> " + item.datePart)

        // Type 1 is written under "/normal/<datePart>" and type 2 under "/crypto/<datePart>"; any
        // other type leaves the map empty.
        val values = HashMap<String, Any>()
        // 1: normal movement, 2: crypto movement
        when (item.type) {
            1 ->
                    values.put("/normal/" + item.datePart, item.toMap())
            2 ->
                    values.put("/crypto/" + item.datePart, item.toMap())
        }

        // With no signed-in user the write is skipped and the callback is never called.
        getAmountMovementsReference()?.updateChildren(values, InsertCompletionListener(callback));
    }

    fun retrieveAllAmountMovements(listener: AmountMovementsListener) {
        // Detach the child listener before reading all movements
        getAmountMovementsReference()?.apply {
            child("/crypto/").removeEventListener(childListener)
            child("/normal/").removeEventListener(childListener)
        }

        getAmountMovementsReference()?.apply {
            addListenerForSingleValueEvent(
                    object : ValueEventListener {
                        override fun onDataChange(dataSnapshot: DataSnapshot) {
                            // The parser receives the whole user node, both the normal and crypto
                            // children.
                            val list = AmountMovementSnapshotParser.toAmountMovementList(dataSnapshot)
                            // The !! throws if the parser returns null.
                            Logger.d(tag, "retrieveAllAmountMovements Size: " + list!!.size)
                            listener.onAmountMovementsLoaded(list)
                        }

                        // A cancelled read leaves onAmountMovementsLoaded uncalled.
                        override fun onCancelled(p0: DatabaseError) {
                        }
                    }
            )
        }
    }


    // -- COMPLETITION LISTENER --
    class InsertCompletionListener internal constructor(private val callback: MovementStore.Callback?) : DatabaseReference.CompletionListener {

        override fun onComplete(error: DatabaseError?, ref: DatabaseReference) {
            // Passes true when the write failed and false when it succeeded.
            callback?.onResult(error != null)
        }
    }
}
