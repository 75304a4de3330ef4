/*
 * Wraps four Firebase repositories, all built from the same context, and forwards each call to one
 * of them, so screens reach the cloud data through one object. Load methods fetch once through a
 * callback or listener, and listen methods attach live listeners. saveMovement is the only method
 * that writes to two stores: the local repository first, then the cloud.
 */
package unnamed

import android.content.Context
import com.jalvefen.bolsaVirtual.model.entities.AmountMovement2
import com.jalvefen.bolsaVirtual.model.entities.Favorito
import com.jalvefen.bolsaVirtual.model.entities.UserTransaction

/**
 * The user's data in the cloud database: transactions, favourites, money movements and the shared
 * latest movements, each kept by its Firebase repository.
 */
class MovementStore(context: Context) {

    /** Reports a write: error is true when it failed. */
    interface Callback {
        fun onResult(error: Boolean)
    }

    private val transactions = FirebaseTransactionRepository(context)
    private val favourites = FirebaseFavouritesRepository(context)
    private val movements = FirebaseAmountMovementsRepository(context)
    /**
     * Public, unlike the other repositories, so callers can reach the latest-movements repository
     * directly.
     */
    val lastMovements = FirebaseLastMovementsRepo(context)

    fun saveTransaction(item: UserTransaction, callback: Callback?) = transactions.insertTransaction(item, callback)
    fun deleteTransaction(item: UserTransaction) = transactions.updateTransaction(item)
    fun loadTransactions(callback: FirebaseTransactionRepository.TransactionsCallback) = transactions.fetchAllTransactions(callback)
    fun listenTransactions(listener: FirebaseTransactionRepository.UserTransactionListener) = transactions.attachListeners(listener)

    /** The newest `limit` latest movements of all users, crypto or stocks. */
    fun fetchTransactions(crypto: Boolean, limit: Int, callback: FirebaseTransactionRepository.TransactionsCallback) =
        lastMovements.cleanMovements(crypto, limit, callback)

    @JvmOverloads
    fun insertFavouriteWithCallback(item: Favorito, callback: Callback? = null) = favourites.insertFavouriteWithCallback(item, callback)
    fun removeFavourite(item: Favorito) = favourites.removeFavourite(item)
    fun loadFavorites(listener: FirebaseFavouritesRepository.FavouritesListener) = favourites.fetchAllFavourites(listener)
    fun listenFavourites(listener: FirebaseFavouritesRepository.FavouritesChildListener) = favourites.registerListener(listener)

    fun loadMovements(listener: FirebaseAmountMovementsRepository.AmountMovementsListener) = movements.retrieveAllAmountMovements(listener)
    fun listenMovements(listener: FirebaseAmountMovementsRepository.ChildEventListener) = movements.attachListener(listener)

    /** Keeps a money movement locally and in the cloud. */
    fun saveMovement(movement: AmountMovement2) {
        // The local insert, with a one-item list, comes first. The cloud write that follows has no
        // callback, so its failure is not reported to the caller.
        TransactionRepository.localRepository.insertAmountMovements(listOf(movement))
        movements.insertTransaction(movement, null)
    }

    /** Removes the user's transactions, money movements and favourites from the cloud. */
    fun clearAll() {
        // Stops the live transaction and money-movement listeners, then removes every favourite.
        transactions.detachListeners()
        movements.detachListener()
        favourites.removeAllFavourites()
    }
}
