/*
 * Local store for the user's data: favorites, market components, currencies, transactions,
 * notifications and amount movements, all read and written through one DAO. Simple methods forward
 * to the DAO, and methods that take a flag pick between paired Main and Other queries. Composite
 * getters join each component with its favorite status and its transactions into a
 * ComponenteCompleto. Inserting a transaction also records a notification. The copy methods
 * replace a table's contents with a given list. The optional viewModel receives user messages and
 * a finished signal.
 */
package unnamed

import android.content.Context
import com.jalvefen.bolsaVirtual.Constantes
import com.jalvefen.bolsaVirtual.model.entities.AmountMovement2
import com.jalvefen.bolsaVirtual.model.entities.ComponenteBolsa
import com.jalvefen.bolsaVirtual.model.entities.ComponenteCompleto
import com.jalvefen.bolsaVirtual.model.entities.Favorito
import com.jalvefen.bolsaVirtual.model.entities.Notificacion
import com.jalvefen.bolsaVirtual.model.entities.UserTransaction
import com.jalvefen.bolsaVirtual.model.repositories.transaction.DBLocalTransactions
import com.jalvefen.bolsaVirtual.viewmodel.MainActivityViewModel
import com.jalvefen.generico.util.MensajeView
import java.util.Collections
import java.util.Date

class LocalTransactionRepository (private val context: Context) {

    /**
     * Assigned from outside; while it is null, the messages from insertTransactionAndNotify and
     * the finished signal from clearNotificationTable are skipped without notice.
     */
    var viewModel : MainActivityViewModel? = null

    /**
     * Obtained once at construction, so every method of this instance works on the same database.
     */
    private val dao : BolsaDao = DBLocalTransactions.getDatabase(context, true).getTransactionDao()

    fun saveFavorites(list : List<Favorito>) = dao.saveFavorites(list)
    fun saveComponents(components : ArrayList<ComponenteBolsa>) = dao.saveComponents(components)
    fun saveDivisa(divisa: Divisa) = dao.saveDivisa(divisa)
    fun getFavorite(bolsaId: Int, componentId: String) : Favorito? = dao.getFavorite(bolsaId,componentId)
    fun getComponentIds(bolsaId: Int): List<Int> = dao.getComponentIds(bolsaId)
    /**
     * true selects the Main query and false the Other one; both receive the same
     * Constantes.noValue argument.
     */
    fun getIdsByFlag(manual : Boolean) : List<Int>{
        return if (manual) dao.getIdsMain(Constantes.noValue) else dao.getIdsOther(Constantes.noValue)
    }
    fun getStoredIds() : List<Int> = dao. getStoredIds()
    fun getFavorites(manual : Boolean) : List<Favorito> {
        return if (manual) dao.getFavoritesMain(Constantes.noValue) else dao.getFavoritesOther(Constantes.noValue)
    }
    fun getAllNotifications() : List<Notificacion> = dao.getAllNotifications()
    fun getTransactionsByComponent(bolsaId: Int, componentId: String) : List<UserTransaction> = dao.getTransactionsByComponent(bolsaId, componentId)
    fun getPendingNotifications() : List<Notificacion> = dao.getPendingNotifications()
    fun getAllUserTransactions() : List<UserTransaction> = dao.getAllTransactions()
    fun getComponent(bolsaId: Int, componentId: String) : ComponenteBolsa? = dao.getComponent(bolsaId, componentId)
    fun getComponentsByType(type : Int) : List<ComponenteBolsa> = dao.getComponentsByType(type)
    fun getStoredComponentsByCategory(typeId: Int) : List<ComponenteBolsa> = dao.getComponentsByCategory(typeId)
    fun getStoredComponentsByGroup(type: Int) : List<ComponenteBolsa> = dao.getComponentsByGroup(type)
    /**
     * Sorts the DAO's list in place with AmountMovement2.DateComparator before returning it, so
     * callers get that same list object, already ordered.
     */
    fun getAmountMovements(show: Boolean) : MutableList<AmountMovement2> {
        val result = if (show) dao.amountMovementsMain else dao.amountMovementsOther
        Collections.sort(result, AmountMovement2.DateComparator())
        return result
    }

    fun countTransactionsSince (date : Date) : Int = dao.countSince(date)
    fun getDivisa(id: String) : Divisa? = dao.getDivisa(id)

    /**
     * Deletes one row by the transaction's string id, unlike deleteTransaction, which deletes by
     * market and component.
     */
    fun deleteTransactionById (idTransaction : String) {
        dao.deleteTransactionById(idTransaction)
    }

    /**
     * Removes every transaction with the same market and component ids, not only this one row.
     */
    fun deleteTransaction(userTransaction: UserTransaction) {
        dao.deleteTransactionsOf(userTransaction.idBolsa, userTransaction.idComponente)
    }

    fun getTransactionByDate(fechaTransacion: Date): UserTransaction?  = dao.getTransactionByDate(fechaTransacion)
    fun deleteTransactionByDate(fechaTransacion: Date): Int = dao.deleteTransactionByDate(fechaTransacion)
    fun getTransactionIds(manual: Boolean) : List<Int> =
            if (manual) dao.getTransactionIdsMain(Constantes.noValue) else dao.getTransactionIdsOther(Constantes.noValue)

    /**
     * The transaction date acts as the lookup key: the stored row takes the new values through
     * updateFrom and is saved. Returns the DAO's update result, or -1 when no row has that date.
     */
    fun updateTransaction(transaction: UserTransaction): Int {
        val dbTransaction: UserTransaction? = this.getTransactionByDate(transaction.fechaTransaction)
        if (dbTransaction != null) {
            dbTransaction.updateFrom(transaction)

            return dao.updateTransaction(dbTransaction)
        }
        return -1
    }

    /**
     * The transaction and its notification are always inserted together, in this order. With
     * showMessage true, the notification's message, if not null, is posted to the view model as an
     * info message. The mapper receives the inverse flag.
     */
    fun insertTransactionAndNotify(transaction: UserTransaction, showMessage: Boolean = false) {
        Logger.log(TAG, "Insert -> UserTransaction " + transaction.nombreBolsa + " - " + transaction.idComponente)
        dao.insertTransaction(transaction)
        val notificacion = NotificationMapper.toNotificacion(transaction, !showMessage)
        if (showMessage) {
            notificacion.message?.run {
                viewModel?.message?.setValue(MensajeView.Mensaje(MensajeView.TIPO.INFO, this))
            }
        }
        dao.insertNotification(notificacion)
    }

    // Components and their transactions are read through the shared repository instance
    fun getFavoriteComponents(manual:Boolean) : ArrayList<ComponenteCompleto>{
        // n advances alongside the loop, so favoritos[n] is the current favorite. Favorites whose
        // component is no longer stored are skipped, so the result can be shorter than the
        // favorites list.
        var n = 0
        val list : ArrayList<ComponenteCompleto> = ArrayList()
        val favoritos : List<Favorito> = TransactionRepository.localRepository.getFavorites(manual)
        for (f in favoritos) {
            val component = TransactionRepository.localRepository.getComponent(favoritos[n].bolsaId, favoritos[n].componentId)
            if (component != null) {
                Logger.log(TAG, "Relleno user transaction for" + favoritos[n].position)
                list.add(
                        ComponenteCompleto(
                                component,
                                getFavorite(component.marketId, component.componentId) != null,
                                TransactionRepository.localRepository.getTransactionsByComponent(component.marketId, component.componentId)))
            }
            n++
        }
        return list
    }

    /**
     * Unlike the favorites version, this includes every component of the type, since each one was
     * read from the store; n indexes the same element as c.
     */
    fun getCompleteComponentsByType(type : Int) : ArrayList<ComponenteCompleto>{
        var n = 0
        val list : ArrayList<ComponenteCompleto> = ArrayList()
        val componentes : List<ComponenteBolsa> = TransactionRepository.localRepository.getComponentsByType(type)
        for (c in componentes) {
            Logger.log(TAG, "Relleno user transaction for" + componentes[n].id)
            list.add(
                    ComponenteCompleto(
                            componentes[n],
                            getFavorite(componentes[n].marketId, componentes[n].componentId) != null,
                            TransactionRepository.localRepository.getTransactionsByComponent(componentes[n].marketId, componentes[n].componentId)))
            n++
        }
        return list
    }

    fun getCompleteComponentsByCategory(categoryId: Int) : List<ComponenteCompleto>{
        val components = TransactionRepository.localRepository.getStoredComponentsByCategory(categoryId)
        val list: MutableList<ComponenteCompleto> = ArrayList<ComponenteCompleto>()
        for (c in components) {
            list.add(ComponenteCompleto(
                    c,
                    getFavorite(c.marketId, c.componentId) != null,
                    TransactionRepository.localRepository.getTransactionsByComponent(c.marketId, c.componentId)))
        }
        return list
    }

    fun getCompleteComponentsByGroup(type: Int): List<ComponenteCompleto> {
        val components = TransactionRepository.localRepository.getStoredComponentsByGroup(type)
        val list: MutableList<ComponenteCompleto> =
            ArrayList<ComponenteCompleto>()
        for (c in components) {
            list.add(
                ComponenteCompleto(
                    c,
                    getFavorite(c.marketId, c.componentId) != null,
                    TransactionRepository.localRepository.getTransactionsByComponent(c.marketId, c.componentId)
                )
            )
        }
        return list
    }

    /**
     * Returns null when no component matches the two ids; otherwise returns the component with its
     * favorite flag and its transactions.
     */
    fun getCompleteComponent(idBolsa: Int, idComponent: String) : ComponenteCompleto?{
        val c : ComponenteBolsa? = TransactionRepository.localRepository.getComponent(idBolsa,idComponent)
        if (c != null)
            return ComponenteCompleto(
                    c,
                    getFavorite(idBolsa, idComponent) != null,
                    TransactionRepository.localRepository.getTransactionsByComponent(idBolsa, idComponent))
        else
            return null
    }

    fun insertAmountMovements(list: List<AmountMovement2>) = dao.insertAmountMovements(list)

    /**
     * Clears before inserting, so the table ends up holding exactly the given list, and an empty
     * list leaves it empty; copyFavoritesToLocal follows the same pattern.
     */
    fun copyAmountMovementsToLocal (list : List<AmountMovement2>){
        Logger.log (TAG, "Copiar a local -> AmountMovement2 " + list.size)
        dao.clearAmountMovements()
        dao.insertAmountMovements(list)
    }

    fun copyFavoritesToLocal(list: List<Favorito>) {
        Logger.log(TAG, "Copiar a local -> Favorito " + list.size)
        dao.clearFavorites()
        dao.saveFavorites(list)
    }
    /**
     * Each copied transaction goes through insertTransactionAndNotify with showMessage false, so a
     * notification is stored for each transaction without posting any message. The notification
     * table is not cleared here.
     */
    fun copyTransactionsToLocal(transactions: List<UserTransaction>) {
        Logger.log(TAG, "Copiar a local -> UserTransactions " + transactions.size)
        dao.clearTransactions()
        for (transac in transactions) {
            insertTransactionAndNotify(transac, false)
        }
    }
    fun markNotificationRead(idKey: String) = dao.markNotificationRead(idKey)

    fun clearNotificationTable() {
        Logger.log(TAG, "Copiar a remvoeNotificationTable");
        dao.clearNotifications()
        // Signals completion to the view model only after the table has been cleared.
        viewModel?.finished?.setValue(true)
    }
    fun insertFavorite(f : Favorito) {
        Logger.log(TAG, "Insert -> Favoito " + f.bolsaId + " - " +f.componentId)
        dao.insertFavorite(f)
    }
    fun deleteFavorite(f: Favorito) {
        Logger.log(TAG, "Delete -> Favoito " + f.bolsaId + " - " +f.componentId)
        dao.deleteFavorite(f.bolsaId,f.componentId)
    }
    /**
     * Empties the four user-data tables; components and currencies saved through saveComponents
     * and saveDivisa are left in place.
     */
    fun clearAllTables() {
        dao.clearNotifications()
        dao.clearFavorites()
        dao.clearTransactions()
        dao.clearAmountMovements()
    }

    companion object {
        const val TAG = "RepositoryLocalTransactions"
    }
}
