/*
 * Keeps a local transaction store and a MovementStore in step, and is the single entry point for
 * saving, deleting and syncing transactions, favourites and amount movements. init must run before
 * any other call, because both store fields are lateinit. Writes go to the local store first,
 * unless skipLocal is set, and then to MovementStore. syncAll goes the other way: it copies
 * downloaded transactions, favourites and amount movements into local tables, then listens for
 * later changes. An optional view model set through setViewModel is signalled when a saved
 * transaction needs recalculating and when a reload finishes.
 */
package unnamed

import android.content.Context
import com.jalvefen.bolsaVirtual.model.entities.AmountMovement2
import com.jalvefen.bolsaVirtual.model.entities.Favorito
import com.jalvefen.bolsaVirtual.model.entities.UserTransaction
import com.jalvefen.bolsaVirtual.viewmodel.MainActivityViewModel

object TransactionRepository {
    
    lateinit var repositoryLocalUserTransaction: LocalTransactionRepository
    
    lateinit var repositoryFirebaseProductos: MovementStore
    
    private var viewModel: MainActivityViewModel? = null
    
    /**
     * Returns whatever Divisa the local store's getDivisa gives for the key, which may be null.
     */
    fun getTransactionByKey(key: String): Divisa? {
        return repositoryLocalUserTransaction.getDivisa(key)
    }

    val repository: MovementStore
        get() = repositoryFirebaseProductos
    
    val localRepository: LocalTransactionRepository
        get() = repositoryLocalUserTransaction

    fun getMovementRepository() = repository
    
    /**
     * Must run before any other member is used; reading either lateinit field first throws
     * UninitializedPropertyAccessException. Calling it again replaces both stores.
     */
    fun init(context: Context) {
        repositoryLocalUserTransaction = LocalTransactionRepository(context)
        repositoryFirebaseProductos = MovementStore(context)
    }

    @JvmOverloads
    fun saveFavorites(favoritos: List<Favorito>, callback: MovementStore.Callback? = null, skipLocal: Boolean = false) {
        if (!skipLocal) {
            repositoryLocalUserTransaction.saveFavorites(favoritos)
        }
        // An empty list with a callback reports false at once; an empty list without a callback
        // makes no remote call at all.
        if (favoritos.isEmpty() && callback != null) {
            callback.onResult(false)
            return
        }
        // Only the last insert carries the callback, so it fires once per batch. With three
        // favourites, indices 0 and 1 pass null and index 2 passes the callback, which is tied to
        // that insert alone.
        for (i in favoritos.indices) {
            repository.insertFavouriteWithCallback(favoritos[i], if (i == favoritos.size-1) callback else null)
        }
    }

    fun saveCurrency(divisa: Divisa) {
        repositoryLocalUserTransaction.saveDivisa(divisa)
    }

    @JvmOverloads
    fun saveTransaction(
        item: UserTransaction,
        skipCalculate: Boolean = false,
        callback: MovementStore.Callback? = null,
        skipLocal: Boolean = false,
        pendiente: Boolean = false
    ) {

        // With skipLocal both the local insert and the finished signal are skipped, even when
        // skipCalculate is false.
        if (!skipLocal) {
            repositoryLocalUserTransaction.insertTransactionAndNotify(item, pendiente)
            if (!skipCalculate) {
                viewModel?.finished?.setValue(true)
            }
        }

        // The remote save runs on every call, and this is the only place the callback is handed
        // on.
        repository.saveTransaction(item, callback)

        if (!skipCalculate) {
            // A transaction reaches the recent-movements list only when skipCalculate is false and
            // isValidBolsa holds.
            if (item.isValidBolsa) {
                repository.lastMovements.insertTransaction(item)
            }
        }

        // Runs last on every call and passes skipLocal on unchanged.
        UserConfigManager.applyTransaction(item,skipLocal)

    }

    fun clearData() {
        repositoryLocalUserTransaction.clearAllTables()
        repository.clearAll()
    }

    /** Downloads the user's cloud data again; the menu refreshes when it is in. */
    fun reload() = syncAll(object : SyncCallback {
        override fun onComplete() {
            viewModel?.dataLoaded?.postValue(true)
        }
    })

    fun syncAll(listener: SyncCallback) {

        // These flags are locals captured by the three callbacks below, which set them in whatever
        // order the loads finish. Each callback then checks all four flags, so onComplete fires
        // from whichever load ends last.
        var allTrasactionDownloadedAndSave = false
        var allFavouritesDownloadedAndSave = false
        // Starts true because no notification load runs here, which leaves three loads to wait
        // for.
        var allNotificationsDownloadedAndSave = true
        var allAmoutnMovementDownloadedAndSave = false

        // Guards onComplete so it fires once, even if more than one callback sees every flag set.
        var alreadyCalled = false

        // The notification table is emptied before any download begins.
        repositoryLocalUserTransaction.clearNotificationTable()

        repository.loadTransactions(object : FirebaseTransactionRepository.TransactionsCallback {

            override fun onTransactionsLoaded(list: List<UserTransaction>) {
                // The downloaded list is written locally before the change listener is attached,
                // so changes reported afterwards apply on top of the loaded data.
                repositoryLocalUserTransaction.copyTransactionsToLocal(list)
                repository.listenTransactions(object : FirebaseTransactionRepository.UserTransactionListener {
                    override fun onTransactionRemoved(userTransaction: UserTransaction?) {
                        if (userTransaction != null) {
                            // The local copy is found by its date, as the added and changed handlers do.
                            val resultado = repositoryLocalUserTransaction.deleteTransactionByDate(userTransaction.fechaTransaction)
                            Logger.log("RepositoryTrabsactions", "onUserTransactionRemoved Resultado =" + resultado +". "+userTransaction.fechaTransaction+" "+userTransaction.nombreComponente)
                        }
                    }
                    override fun onTransactionChanged(userTransaction: UserTransaction?) {
                        if (userTransaction != null) {
                            val resultado = repositoryLocalUserTransaction.updateTransaction(userTransaction)
                            Logger.log("RepositoryTrabsactions", "onUserTransactionChanged Resultado =" + resultado+". "+userTransaction.fechaTransaction+" "+userTransaction.nombreComponente)
                        }
                    }

                    override fun onTransactionAdded(userTransaction: UserTransaction?) {
                        if (userTransaction != null) {
                            // An added event whose date is already stored locally is only logged,
                            // which keeps the initial load and the listener from inserting the
                            // same transaction twice.
                            val resultado = repositoryLocalUserTransaction.getTransactionByDate(userTransaction.fechaTransaction)
                            if (resultado == null) {
                                Logger.log("RepositoryTrabsactions", "onUserTransactionAdded " + userTransaction.fechaTransaction+" "+userTransaction.nombreComponente)
                                repositoryLocalUserTransaction.insertTransactionAndNotify(userTransaction)
                            } else {
                                Logger
                                    .log("RepositoryTrabsactions", "onUserTransactionAdded  Ya la tenia")
                            }
                        }
                    }

                })
                allTrasactionDownloadedAndSave = true
                Logger.log("RepositoryTrabsactions","allTrasactionDownloadedAndSave")
                if (!alreadyCalled && allTrasactionDownloadedAndSave
                    && allFavouritesDownloadedAndSave && allNotificationsDownloadedAndSave && allAmoutnMovementDownloadedAndSave) {
                    alreadyCalled = true
                    Logger.log("RepositoryTrabsactions","allFavouritesDownloadedAndSave, allTrasactionDownloadedAndSave,allNotificationsDownloadedAndSave, allNotificationsDownloadedAndSave COMPLETED")
                    listener.onComplete()
                }
            }
        })
        repository.loadFavorites(object : FirebaseFavouritesRepository.FavouritesListener {

            override fun onFavouritesRetrieved(list: List<Favorito>) {
                repositoryLocalUserTransaction.copyFavoritesToLocal(list)
                repository.listenFavourites(object : FirebaseFavouritesRepository.FavouritesChildListener {
                    override fun onFavouriteRemoved(favorito: Favorito?) {
                        if (favorito != null) {
                            val resultado = repositoryLocalUserTransaction.deleteFavorite(favorito)
                            Logger.log("RepositoryTrabsactions", "onFavouriteRemoved Resultado =" + resultado +". "+favorito.bolsaId+" "+favorito.componentId)
                        }
                    }
                    override fun onFavouriteAdded(favorito: Favorito?) {
                        if (favorito != null) {
                            // Favourites are matched on bolsaId and componentId together, and a
                            // pair that already exists is only logged.
                            val resultado = repositoryLocalUserTransaction.getFavorite(favorito.bolsaId,favorito.componentId)
                            if (resultado == null) {
                                Logger.log("RepositoryTrabsactions", "onFavouriteAdded " + favorito.bolsaId + " " + favorito.componentId)
                                repositoryLocalUserTransaction.insertFavorite(favorito)
                            } else {
                                Logger
                                    .log("RepositoryTrabsactions", "onFavouriteAdded  Ya la tenia")
                            }
                        }
                    }

                })
                allFavouritesDownloadedAndSave = true
                Logger.log("RepositoryTrabsactions","allFavouritesDownloadedAndSave")
                if (!alreadyCalled && allTrasactionDownloadedAndSave && allFavouritesDownloadedAndSave
                    && allAmoutnMovementDownloadedAndSave && allNotificationsDownloadedAndSave) {
                    alreadyCalled = true
                    Logger.log("RepositoryTrabsactions","allFavouritesDownloadedAndSave, allTrasactionDownloadedAndSave,allNotificationsDownloadedAndSave, allNotificationsDownloadedAndSave COMPLETED")
                    listener.onComplete()
                }
            }




        })

        repository.loadMovements(object : FirebaseAmountMovementsRepository.AmountMovementsListener {

            override fun onAmountMovementsLoaded(list: ArrayList<AmountMovement2>) {
                repositoryLocalUserTransaction.copyAmountMovementsToLocal(list)
                // Unlike the other two loads, this flag is set before the listener is attached.
                allAmoutnMovementDownloadedAndSave = true
                repository.listenMovements(object : FirebaseAmountMovementsRepository.ChildEventListener {

                    override fun onAdded(amountMovement: AmountMovement2?) {

                    }

                    override fun onChanged(amountMovement: AmountMovement2?) {

                    }

                    override fun onRemoved(amountMovement: AmountMovement2?) {

                    }

                })
                Logger.log("RepositoryTrabsactions","allAmoutnMovementDownloadedAndSave")
                if (!alreadyCalled && allTrasactionDownloadedAndSave && allFavouritesDownloadedAndSave &&
                    allAmoutnMovementDownloadedAndSave && allNotificationsDownloadedAndSave) {
                    alreadyCalled = true
                    Logger.log("RepositoryTrabsactions","allFavouritesDownloadedAndSave, allTrasactionDownloadedAndSave,allNotificationsDownloadedAndSave , allNotificationsDownloadedAndSaveCOMPLETED")
                    listener.onComplete()
                }
            }

        })

    }

    /**
     * Forwards all three arguments unchanged to the store's fetchTransactions.
     */
    fun fetchNotifications(forceServer: Boolean, limite: Int, listener: FirebaseTransactionRepository.TransactionsCallback) {
        repository.fetchTransactions(forceServer, limite, listener )
    }

    /**
     * The local store receives the same view model, so passing null detaches it from both.
     */
    fun setViewModel(mainVM: MainActivityViewModel?) {
        repositoryLocalUserTransaction.viewModel = mainVM
        this.viewModel = mainVM
    }

    /**
     * Both adding and removing write the local store first and then the remote store, with no
     * callback.
     */
    fun toggleFavorite(favourite: Favorito, add: Boolean) {
        if (add) {
            repositoryLocalUserTransaction.insertFavorite(favourite)
            repository.insertFavouriteWithCallback(favourite)
        } else {
            repositoryLocalUserTransaction.deleteFavorite(favourite)
            repository.removeFavourite(favourite)
        }
    }

    fun markAsRead(idKey: String) = repositoryLocalUserTransaction.markNotificationRead(idKey)

    /**
     * Removes the transaction from the local store only.
     */
    fun removeByKey(idKey: String) {
        repositoryLocalUserTransaction.deleteTransactionById(idKey)
    }

    /**
     * Deletes the transaction from the local store and then from the remote store; no replacement
     * record is written.
     */
    fun updateTransaction(userTransaction: UserTransaction) {
        repositoryLocalUserTransaction.deleteTransaction(userTransaction)
        repository.deleteTransaction(userTransaction)
    }

    /**
     * syncAll calls this once, after transactions, favourites and amount movements have all been
     * copied locally.
     */
    interface SyncCallback {
        fun onComplete()
    }
}
