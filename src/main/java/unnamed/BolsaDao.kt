/*
 * Declares the storage operations that implementations must provide for components, favorites,
 * transactions, notifications, currencies and amount movements. Reads are keyed by idBolsa, and
 * single-row lookups also take a component id; getComponent, getDivisa, getTransactionByDate and
 * getFavorite return nullable results. Several queries come in Main and Other pairs with the same
 * signature, and the clear methods take no filter.
 */
package unnamed

import com.jalvefen.bolsaVirtual.model.entities.AmountMovement2
import com.jalvefen.bolsaVirtual.model.entities.ComponenteBolsa
import com.jalvefen.bolsaVirtual.model.entities.Favorito
import com.jalvefen.bolsaVirtual.model.entities.Notificacion
import com.jalvefen.bolsaVirtual.model.entities.UserTransaction
import java.util.ArrayList
import java.util.Date

interface BolsaDao {
    fun getComponentsByCategory(bolsaId: Int): List<ComponenteBolsa>

    fun getComponentsByType(number: Int): List<ComponenteBolsa>

    fun getComponentsByGroup(value: Int): List<ComponenteBolsa>

    /**
     * Null when no such row is stored.
     */
    fun getComponent(idBolsa: Int, idComponente: String): ComponenteBolsa?

    fun getFavoritesMain(idBolsa: Int): List<Favorito>

    /**
     * Looked up by a String key rather than a numeric id, and may return null.
     */
    fun getDivisa(key: String): Divisa?

    fun getFavoritesOther(idBolsa: Int): List<Favorito>

    /**
     * componenteId is nullable here, unlike the component id in getComponent and getFavorite.
     */
    fun getTransactionsByComponent(bolsaId: Int, componenteId: String?): List<UserTransaction>

    fun getAllTransactions(): List<UserTransaction>

    /**
     * Exposed as properties rather than functions and typed as MutableList, so callers can change
     * the returned list.
     */
    val amountMovementsMain: MutableList<AmountMovement2>

    val amountMovementsOther: MutableList<AmountMovement2>

    fun getComponentIds(idBolsa: Int): List<Int>

    fun getTransactionIdsMain(idBolsa: Int): List<Int>

    fun getTransactionIdsOther(idBolsa: Int): List<Int>

    fun getIdsMain(value: Int): List<Int>

    fun getIdsOther(value: Int): List<Int>

    fun getStoredIds(): List<Int>

    fun countSince(fecha: Date): Int

    fun deleteTransactionById(id: String)

    fun deleteTransactionByDate(fecha: Date): Int

    fun clearAmountMovements()

    fun clearNotifications()

    fun clearTransactions()

    fun clearFavorites()

    /**
     * Takes an ArrayList, unlike saveFavorites and insertAmountMovements, which accept any List.
     */
    fun saveComponents(componentes: ArrayList<ComponenteBolsa>)

    fun saveDivisa(currency: Divisa)

    fun insertTransaction(userTransaction: UserTransaction): Long

    fun deleteFavorite(idBolsa: Int, idComponente: String)

    fun deleteTransactionsOf(idBolsa: Int, idComponente: String)

    fun insertFavorite(favorito: Favorito)

    fun saveFavorites(favoritos: List<Favorito>)

    fun insertAmountMovements(movements: List<AmountMovement2>)

    fun updateTransaction(userTransaction: UserTransaction): Int

    fun insertNotification(notificacion: Notificacion)

    fun getTransactionByDate(fecha: Date): UserTransaction?

    fun getPendingNotifications(): List<Notificacion>

    fun getAllNotifications(): List<Notificacion>

    fun markNotificationRead(idKey: String)

    fun getFavorite(idBolsa: Int, idComponente: String): Favorito?
}
