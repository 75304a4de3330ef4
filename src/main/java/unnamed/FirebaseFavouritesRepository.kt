package unnamed

import android.content.Context
import com.google.firebase.auth.FirebaseAuth
import com.jalvefen.bolsaVirtual.Constantes
import com.jalvefen.bolsaVirtual.model.entities.Favorito

class FirebaseFavouritesRepository(context: Context) {
    val tag = "RepoFbTFavourtes"

    private var listener: FavouritesChildListener? = null
    /**
     * One listener object is attached to both the crypto and normal subtrees. Events arriving
     * while no FavouritesChildListener is registered are logged at most and then dropped.
     */
    private val childEventListener = object : p27 {
        override fun c(dataSnapshot: q27, previousChildKey: String?) {
            if (listener != null) {
                val favorito = FavoritoMapper.fromSnapshot(dataSnapshot)
                Logger.log(tag, "favouritesChildEventListener - onChildAdded  " + favorito?.componentId)
                listener!!.onFavouriteAdded(favorito)
            }
        }

        override fun e(dataSnapshot: q27) {
            if (listener != null) {
                val favorito = FavoritoMapper.fromSnapshot(dataSnapshot)
                Logger.log(tag, "favouritesChildEventListener - onChildRemoved " + favorito?.componentId)
                listener!!.onFavouriteRemoved(favorito)
            }
        }

        override fun a(databaseError: r27) {
            Logger.logError(tag, "favouritesChildEventListener postMessages:onCancelled", databaseError.g(), true)
            Logger.log(tag, "favouritesChildEventListener FIREBASE onCancelled")
        }

        override fun d(dataSnapshot: q27, previousChildKey: String?) {
            Logger.log(tag, "favouritesChildEventListener onChildMoved:" + dataSnapshot.b())
            Logger.log(tag, "FIREBASE onChildMoved")
        }

        override fun b(dataSnapshot: q27, previousChildKey: String?) {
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
     * Null whenever userId is null, so every write, read and listener call below silently does
     * nothing.
     */
    val favouritesReference: s27?
        get() = if (userId == null) null else v27.b().e("/favourites/" + userId)

    val userId: String?
        get() {
            val mAuth = FirebaseAuth.getInstance()
            return mAuth.j()
        }

    /**
     * Removes every dot, e.g. "AAPL.MC" becomes "AAPLMC". Keys differing only by dots end up on
     * the same path.
     */
    fun stripDots(patch: String): String {
        return patch.replace(".", "")
    }

    fun removeAllFavourites() {
        favouritesReference?.o()
    }

    fun insertFavourite(item: Favorito) {
        Logger.log(tag, "FIREBASE - insertFavourite -> " + item.componentId)

        // Items whose bolsaId equals noValue are stored under /crypto/, all others under /normal/.
        // The same split is used on insert.
        if (item.bolsaId == Constantes.instance.noValue) {
            favouritesReference?.l("/crypto/" + stripDots(item.key))?.o()
        } else {
            favouritesReference?.l("/normal/" + stripDots(item.key))?.o()
        }
    }

    /**
     * Replaces any previously registered listener and attaches childEventListener to both subtrees
     * again.
     */
    fun registerListener(firebaseFavouritesChildListener: FavouritesChildListener) {
        listener = firebaseFavouritesChildListener
        Logger.log(tag, "FIREBASE favouritesChildEventListener /crypto/")
        favouritesReference?.l("/crypto/")?.a(childEventListener)
        Logger.log(tag, "FIREBASE favouritesChildEventListener /normal/")
        favouritesReference?.l("/normal/")?.a(childEventListener)
    }

    fun insertFavouriteWithCallback(item: Favorito, callback: MovementStore.Callback?) {
        Logger.log(tag, "FIREBASE - insertFavourite -> " + item.componentId)
        val updates: MutableMap<String, Any?> = HashMap()
        if (item.bolsaId == Constantes.instance.noValue) {
            updates["/crypto/" + stripDots(item.key)] = item.toMap()
        } else {
            updates["/normal/" + stripDots(item.key)] = item.toMap()
        }
        // Both the path and the value go in one map, so the item is written in a single call.
        favouritesReference?.s(updates, FavouriteWriteCallback(callback))
    }

    /**
     * The child listeners are not reattached here. registerListener must be called again to resume
     * add and remove events.
     */
    fun fetchAllFavourites(listener: FavouritesListener) {
        // Stop the child listeners before reading the whole tree once
        favouritesReference?.l("/crypto/")?.h(childEventListener)
        favouritesReference?.l("/normal/")?.h(childEventListener)

        // Reads the whole per-user node, both subtrees, as one snapshot.
        favouritesReference?.c(object : e37 {
            override fun b(dataSnapshot: q27) {
                val favourites = FavoritoMapper.fromSnapshots(dataSnapshot)
                Logger.log(tag, "retrieveAllFavorites Size: " + favourites.size)
                listener.onFavouritesRetrieved(favourites)
            }

            // On this path the FavouritesListener is never called.
            override fun a(p0: r27) {

            }
        })
    }

    internal class FavouriteWriteCallback(private val callback: MovementStore.Callback?) : s27.c {
        override fun a(r: r27?, p1: s27) {
            // Passes true exactly when r is non-null, false otherwise.
            callback?.onResult(r != null)
        }
    }

}
