/*
 * Reads and writes the signed-in user's node under /users/<uid> in Firebase Realtime Database.
 * startListening stores the UserConfigListener and fetches the node once for the OneTimeListener.
 * Only after that does it attach childListener, which forwards child additions, changes and
 * removals. Every read and write goes through userReference(), which resolves the current
 * FirebaseAuth uid on each call. Writes use updateChildren, so only the listed keys change, and
 * some report success or failure through a BooleanCallback.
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
import com.jalvefen.bolsaVirtual.model.entities.UserConfiguration
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

class FirebaseUserConfigRepository(context: Context) {
    /**
     * Assigned only in startListening. While it is null, childListener ignores add, change and
     * remove events.
     */
    var configListener: UserConfigListener? = null
        private set
    val logTag = "RepositoryFirebaseConfiguration"

    /**
     * Built anew on each call from the current uid. It returns null when nobody is signed in,
     * which turns each caller's read or write into a no-op.
     */
    private fun userReference(): DatabaseReference? =
        FirebaseAuth.getInstance().uid?.let { uid ->
            FirebaseDatabase.getInstance().getReference("/users/$uid")
        }

    /**
     * Events are forwarded only while configListener is set, each mapped through
     * UserConfigMapper.updateFromSnapshot.
     */
    private val childListener = object : ChildEventListener {
        // Logs the cancellation but does not notify configListener.
        override fun onCancelled(databaseError: DatabaseError) {
            Logger.logWithError(
                logTag,
                "postMessages:onCancelled",
                databaseError.message, true
            )
            Logger.log(logTag, "configChildEventListener FIREBASE onCancelled")
        }

        override fun onChildChanged(dataSnapshot: DataSnapshot, previousChildName: String?) {
            configListener?.let {
                UserConfigMapper.updateFromSnapshot(dataSnapshot).let { config ->
                    Logger.log(logTag, "configChildEventListener - onChildChanged  $config")
                    it.onConfigChanged(config)
                }

            }
        }

        // Moves are only logged and never reach configListener.
        override fun onChildMoved(dataSnapshot: DataSnapshot, previousChildName: String?) {
            Logger.log(logTag, "configChildEventListener .- onChildMoved:" + dataSnapshot.key)
            Logger.log("REFACTOR", "FIREBASE onChildMoved")
        }

        override fun onChildAdded(dataSnapshot: DataSnapshot, previousChildName: String?) {
            configListener?.let {
                UserConfigMapper.updateFromSnapshot(dataSnapshot).let { config ->
                    Logger.log(logTag, "configChildEventListener - onChildAdded   $config")
                    it.onConfigAdded(config)
                }
            }

        }

        // The removed child's own snapshot is mapped, so the listener receives whatever
        // UserConfigMapper.updateFromSnapshot builds from that child.
        override fun onChildRemoved(dataSnapshot: DataSnapshot) {
            configListener?.let {
                UserConfigMapper.updateFromSnapshot(dataSnapshot).let { config ->
                    Logger.log(logTag, "configChildEventListener - onConChildRemovedhildChanged  $config")
                    it.onConfigRemoved(config)
                }
            }
        }
    }


    /**
     * The child listener is attached only inside onDataChange, so listenerOneTime gets the full
     * load before any onConfigAdded. Once attached, Firebase reports each existing child through
     * onChildAdded as well.
     */
    fun startListening(
        listenerOneTime: OneTimeListener,
        userConfigListener: UserConfigListener
    ) {
        configListener = userConfigListener
        // Detaching first keeps repeated calls from leaving childListener registered twice on the
        // same node.
        userReference()?.removeEventListener(childListener)
        userReference()?.addListenerForSingleValueEvent(object : ValueEventListener {
            // A cancelled read is ignored: no callback fires and childListener is never attached.
            override fun onCancelled(firebaseError: DatabaseError) {}
            override fun onDataChange(snapshot: DataSnapshot) {
                listenerOneTime.onConfigLoaded(UserConfigMapper.fromSnapshot(snapshot))
                Logger.log(logTag, "FIREBASE configChildEventListener")
                userReference()?.addChildEventListener(childListener)
            }
        })
    }

    interface UserConfigListener {
        fun onConfigAdded(config: UserConfiguration?)
        fun onConfigChanged(config: UserConfiguration?)
        fun onConfigRemoved(config: UserConfiguration?)
    }

    interface OneTimeListener {
        fun onConfigLoaded(config: UserConfiguration?)
    }

    interface BooleanCallback {
        fun onResult(hasError: Boolean)
    }

    /**
     * Maps Firebase completion to BooleanCallback, where true means the write failed. A null
     * callback drops the result.
     */
    class UpdateListener(private val callback: BooleanCallback?) : DatabaseReference.CompletionListener {
        override fun onComplete(error: DatabaseError?, reference: DatabaseReference) {
            callback?.onResult(error != null)
        }
    }

    fun updateFbmToken(token: String?) {
        Logger.log("REFACTOR", "FIREBASE - updateFBMToken$token")
        val postValues = HashMap<String, Any>()
        // A null token is stored as an empty string because the map only holds non-null values. No
        // completion is reported to the caller.
        postValues["/FBMtoken"] = token ?: ""
        userReference()?.updateChildren(postValues)
    }

    fun updateNick(newNick: String, callback: BooleanCallback?) {
        Logger.log("REFACTOR", "FIREBASE - updateNick$newNick")
        val postValues = HashMap<String, Any>()
        postValues["/name"] = newNick
        userReference()?.updateChildren(
            postValues,
            UpdateListener(callback)
        )
    }


    /**
     * Writes either the crypto or the regular available-balance key, plus lastAccess from
     * DateFormatter. Both go in one updateChildren call, so they land together. No completion is
     * reported.
     */
    fun updateAvailableBalance(isCrypto: Boolean, newBalance: Double) {
        Logger.log(
            "REFACTOR",
            "FIREBASE - updateSaldoDisponible- isCripto$isCrypto, new saldo$newBalance"
        )
        val postValues = HashMap<String, Any>()

        if (isCrypto) {
            postValues["/saldoDispobibleCripto"] = newBalance
        } else {
            postValues["/saldoDispobible"] = newBalance
        }
        postValues["/lastAccess"] = DateFormatter.format(Date())
        userReference()?.updateChildren(postValues)

    }

    /**
     * Same pattern as updateAvailableBalance, applied to the invested-balance keys.
     */
    fun updateInvestedBalance(isCrypto: Boolean, newBalance: Double) {
        Logger.log(
            "REFACTOR",
            "FIREBASE - updateSaldoInvetido- isCripto$isCrypto, new saldo$newBalance"
        )
        val postValues = HashMap<String, Any>()

        if (isCrypto) {
            postValues["/saldoInvertidoCripto"] = newBalance
        } else {
            postValues["/saldoInvertido"] = newBalance
        }
        postValues["/lastAccess"] = DateFormatter.format(Date())
        userReference()?.updateChildren(postValues)
    }


    /**
     * Same failure mapping as UpdateListener; updateOptionalConfigs uses it.
     */
    class OptionalUpdateListener(
        private val callback: BooleanCallback?
    ) : DatabaseReference.CompletionListener {
        override fun onComplete(error: DatabaseError?, reference: DatabaseReference) {
            callback?.onResult(error != null)
        }
    }

    /**
     * Same failure mapping as UpdateListener; updateConfig uses it.
     */
    class ConfigUpdateListener(
        private val callback: BooleanCallback?
    ) : DatabaseReference.CompletionListener {
        override fun onComplete(error: DatabaseError?, reference: DatabaseReference) {
            callback?.onResult(error != null)
        }
    }

    /**
     * Each KeyValue becomes the child path "/key". If a key appears twice, the later value wins. A
     * null value removes that child, as updateChildren treats null as deletion.
     */
    fun updateOptionalConfigs(list: ArrayList<KeyValue>, callback: BooleanCallback?) {
        Logger.log(logTag, "FIREBASE - updateUserConfigurationOpcional list size:" + list.size)
        val postValues = HashMap<String, Any?>()
        list.forEach {
            postValues["/" + it.key] = it.value
            Logger.log(logTag, "update ${it.key} = ${it.value}")
        }
        userReference()?.updateChildren(
            postValues,
            OptionalUpdateListener(callback)
        )
    }

    /**
     * Writes every entry of item.toMap() as a child path and leaves other keys of the user node
     * untouched.
     */
    fun updateConfig(item: UserConfiguration, callback: BooleanCallback?) {
        Logger.log("REFACTOR", "FIREBASE - updateconfig")
        userReference()?.updateChildren(
            item.toMap(),
            ConfigUpdateListener(callback)
        )
    }


}
