/*
 * Keeps each signed-in user's favourites under /favourites/<uid> in the Firebase Realtime
 * Database, split into /crypto/ and /normal/ by bolsaId. Writes go through updateChildren and
 * report back through MovementStore.Callback. Reads come two ways. registerListener streams child
 * additions and removals to one FavouritesChildListener. fetchAllFavourites first detaches that
 * stream and then reads the whole tree once. When no user is signed in, every reference is null
 * and the safe calls make each operation do nothing.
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
import com.jalvefen.bolsaVirtual.model.entities.Favorito

class FirebaseFavouritesRepository(context: Context) {
    val tag = "RepoFbTFavourtes"

    /**
     * Single receiver shared by both paths; a later registerListener replaces it, and events are
     * dropped while it is null.
     */
    private var listener: FavouritesChildListener? = null
    /**
     * One instance is attached to both /crypto/ and /normal/, so it must be this same object for
     * removeEventListener to detach it.
     */
    private val childEventListener = object : ChildEventListener {
        override fun onChildAdded(dataSnapshot: DataSnapshot, previousChildKey: String?) {
            if (listener != null) {
                val favorito = FavoritoMapper.fromSnapshot(dataSnapshot)
                Logger.log(tag, "favouritesChildEventListener - onChildAdded  " + favorito?.componentId)
                // Firebase sends onChildAdded for every existing child on attach, then for each
                // new one, so the receiver also gets the initial list this way.
                listener!!.onFavouriteAdded(favorito)
            }
        }

        override fun onChildRemoved(dataSnapshot: DataSnapshot) {
            if (listener != null) {
                val favorito = FavoritoMapper.fromSnapshot(dataSnapshot)
                Logger.log(tag, "favouritesChildEventListener - onChildRemoved " + favorito?.componentId)
                listener!!.onFavouriteRemoved(favorito)
            }
        }

        override fun onCancelled(databaseError: DatabaseError) {
            Logger.logError(tag, "favouritesChildEventListener postMessages:onCancelled", databaseError.message, true)
            Logger.log(tag, "favouritesChildEventListener FIREBASE onCancelled")
        }

        override fun onChildMoved(dataSnapshot: DataSnapshot, previousChildKey: String?) {
            Logger.log(tag, "favouritesChildEventListener onChildMoved:" + dataSnapshot.key)
            Logger.log(tag, "FIREBASE onChildMoved")
        }

        override fun onChildChanged(dataSnapshot: DataSnapshot, previousChildKey: String?) {
            Logger.log(tag, "favouritesChildEventListener - onChildChanged  $dataSnapshot")
        }
    }

    interface FavouritesChildListener {
        fun onFavouriteAdded(favorito: Favorito?)
        fun onFavouriteRemoved(favorito: Favorito?)
    }

    interface FavouritesListener {
        fun onFavouritesRetrieved(favourites: List<Favorito>)
    }

    /**
     * Rebuilt from the current uid on each access, so a sign-out makes it null from then on.
     */
    val favouritesReference: DatabaseReference?
        get() = if (userId == null) null else FirebaseDatabase.getInstance().getReference("/favourites/" + userId)

    val userId: String?
        get() {
            val mAuth = FirebaseAuth.getInstance()
            return mAuth.uid
        }

    /**
     * Firebase keys may not contain '.', so dots are removed, e.g. "a.b.c" becomes "abc"; keys
     * differing only by dots then share a node.
     */
    fun stripDots(patch: String): String {
        return patch.replace(".", "")
    }

    fun removeAllFavourites() {
        favouritesReference?.removeValue()
    }

    fun removeFavourite(item: Favorito) {
        Logger.log(tag, "FIREBASE - removeFavourite -> " + item.componentId)

        // Items whose bolsaId equals noValue are removed from /crypto/, all others from /normal/.
        // The same split is used on insert.
        if (item.bolsaId == Constantes.noValue) {
            favouritesReference?.child("/crypto/" + stripDots(item.key))?.removeValue()
        } else {
            favouritesReference?.child("/normal/" + stripDots(item.key))?.removeValue()
        }
    }

    /**
     * Set the listener before attaching, since Firebase may deliver existing children right away.
     */
    fun registerListener(firebaseFavouritesChildListener: FavouritesChildListener) {
        listener = firebaseFavouritesChildListener
        Logger.log(tag, "FIREBASE favouritesChildEventListener /crypto/")
        favouritesReference?.child("/crypto/")?.addChildEventListener(childEventListener)
        Logger.log(tag, "FIREBASE favouritesChildEventListener /normal/")
        favouritesReference?.child("/normal/")?.addChildEventListener(childEventListener)
    }

    fun insertFavouriteWithCallback(item: Favorito, callback: MovementStore.Callback?) {
        Logger.log(tag, "FIREBASE - insertFavourite -> " + item.componentId)
        val updates: MutableMap<String, Any?> = HashMap()
        if (item.bolsaId == Constantes.noValue) {
            updates["/crypto/" + stripDots(item.key)] = item.toMap()
        } else {
            updates["/normal/" + stripDots(item.key)] = item.toMap()
        }
        // Each key is a path relative to the user node, so only that one favourite is written and
        // its siblings stay as they are.
        favouritesReference?.updateChildren(updates, FavouriteWriteCallback(callback))
    }

    fun fetchAllFavourites(listener: FavouritesListener) {
        // Stop the child listeners before reading the whole tree once
        favouritesReference?.child("/crypto/")?.removeEventListener(childEventListener)
        favouritesReference?.child("/normal/")?.removeEventListener(childEventListener)

        // The value listener sits on the user node, so the snapshot holds both /crypto/ and
        // /normal/ for FavoritoMapper.fromSnapshots to flatten.
        favouritesReference?.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                val favourites = FavoritoMapper.fromSnapshots(dataSnapshot)
                Logger.log(tag, "retrieveAllFavorites Size: " + favourites.size)
                listener.onFavouritesRetrieved(favourites)
            }

            // A cancelled read gives no callback, so the listener is never called in that case.
            override fun onCancelled(p0: DatabaseError) {

            }
        })
    }

    /**
     * Passes true to the callback when Firebase reports an error and false when the write
     * completed without one.
     */
    internal class FavouriteWriteCallback(private val callback: MovementStore.Callback?) : DatabaseReference.CompletionListener {
        override fun onComplete(r: DatabaseError?, p1: DatabaseReference) {
            callback?.onResult(r != null)
        }
    }

}
