/*
 * Builds UserTransaction records for trades and for balance deposits, each stamped with the
 * current time and the currency code EUR. For a trade, the fee is CurrencyFormatter.calculateFee
 * applied to quantity times price, and the total is that gross amount plus the fee; for example,
 * 10 units at 5.0 give a gross of 50.0 and a total of 50.0 plus calculateFee(50.0).
 */
package unnamed

import com.google.firebase.auth.FirebaseAuth
import com.jalvefen.bolsaVirtual.model.entities.ComponenteBolsa
import com.jalvefen.bolsaVirtual.model.entities.UserTransaction

import java.util.Date

object TransactionFactory  : BaseFactory() {

    fun createTransaction(componenteBolsa: ComponenteBolsa, quantity: Int, type: Int, elimado: Boolean): UserTransaction {
        val idComponente = componenteBolsa.componentId
        val nombreComponente = componenteBolsa.componentName

        val fechaTransaction = Date()
        val precio = componenteBolsa.price
        val comision = CurrencyFormatter.calculateFee(quantity.toDouble() * componenteBolsa.price)
        val total = quantity.toDouble() * componenteBolsa.price + CurrencyFormatter.calculateFee(quantity.toDouble() * componenteBolsa.price)
        val idBolsa: Int = componenteBolsa.marketId
        val bolsa = componenteBolsa.market?.nombrePrincipal ?: ""
        val idTrans = FirebaseAuth.getInstance().uid
        // When no user is signed in, currentUser is null and toString turns it into the text
        // "null" rather than an empty value.
        val idUserTrans: String = FirebaseAuth.getInstance().currentUser?.uid.toString()

        val transaction = UserTransaction(idComponente, nombreComponente, fechaTransaction, precio, "EUR", quantity, comision, total, idBolsa, bolsa, idTrans, idUserTrans, type)
        transaction.marcado = elimado
        return transaction
    }

    fun createDepositTransaction(cantidadDepositada: Double, tarjeta: Boolean, idTrans: Int): UserTransaction {
        // A deposit carries quantity -1, fee 0.0 and a total equal to the deposited amount; its
        // type is 2 when a card was used and 1 otherwise.
        return UserTransaction(idTrans.toString(), "", Date(), cantidadDepositada, "EUR", -1, 0.0, cantidadDepositada, -98, "Saldo añadido", "", "", if (tarjeta) 2 else 1)
    }

}
