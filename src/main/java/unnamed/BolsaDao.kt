package unnamed

import com.jalvefen.bolsaVirtual.model.entities.AmountMovement2
import com.jalvefen.bolsaVirtual.model.entities.ComponenteBolsa
import com.jalvefen.bolsaVirtual.model.entities.Favorito
import com.jalvefen.bolsaVirtual.model.entities.Notificacion
import com.jalvefen.bolsaVirtual.model.entities.UserTransaction
import java.util.ArrayList
import java.util.Date

/**
 * Most lookups identify a component by the pair of exchange id (idBolsa) and component id, not by
 * the component id alone.
 */
interface BolsaDao {
    fun getComponentesByBolsa(bolsaId: Int): List<ComponenteBolsa>

    fun findComponentes(number: Int): List<ComponenteBolsa>

    fun loadComponentes(value: Int): List<ComponenteBolsa>

    /**
     * Declared non-null, so an implementation cannot report a missing row with null.
     */
    fun getComponente(idBolsa: Int, idComponente: String): ComponenteBolsa

    fun getFavoritos(idBolsa: Int): List<Favorito>

    fun getDivisa(key: String): Divisa

    fun findFavoritos(idBolsa: Int): List<Favorito>

    /**
     * componenteId is nullable here, unlike the component id in getComponente and getFavorito.
     */
    fun getTransactions(bolsaId: Int, componenteId: String?): List<UserTransaction>

    fun getAllTransactions(): List<UserTransaction>

    fun getAmountMovements(): List<AmountMovement2>

    fun getAllAmountMovements(): List<AmountMovement2>

    fun getIdsByBolsa(idBolsa: Int): List<Int>

    fun findIdsByBolsa(idBolsa: Int): List<Int>

    fun loadIdsByBolsa(idBolsa: Int): List<Int>

    fun getIds(value: Int): List<Int>

    fun findIds(value: Int): List<Int>

    fun getAllIds(): List<Int>

    fun countByDate(fecha: Date): Int

    fun countById(id: String): Int

    fun deleteAllComponentes()

    fun deleteAllDivisas()

    fun deleteAllTransactions()

    fun deleteAllBolsas()

    /**
     * Takes an ArrayList, so a read-only List has to be copied before it is passed in.
     */
    fun insertComponentes(componentes: ArrayList<ComponenteBolsa>)

    fun insertDivisa(currency: Divisa)

    fun insertTransaction(userTransaction: UserTransaction): Long

    fun deleteFavoritoById(idBolsa: Int, idComponente: String)

    fun deleteComponente(idBolsa: Int, idComponente: String)

    fun deleteFavorito(favorito: Favorito)

    fun insertFavoritos(favoritos: List<Favorito>)

    fun insertAmountMovements(movements: List<AmountMovement2>)

    fun updateTransaction(userTransaction: UserTransaction): Int

    fun insertNotificacion(notificacion: Notificacion)

    fun getTransactionByDate(fecha: Date): UserTransaction

    fun getNotificaciones(): List<Notificacion>

    fun getAllNotificaciones(): List<Notificacion>

    fun getFavorito(idBolsa: Int, idComponente: String): Favorito
}
