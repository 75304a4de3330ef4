/*
 * Holds one buy or sell record of a component in a bolsa and derives from it lookup keys, a
 * display date and a signed cost. Date formatting goes through TransactionFactory.formatFecha.
 * toMap flattens the record into a string-keyed map, and the nested comparator orders records
 * newest first.
 */
package com.jalvefen.bolsaVirtual.model.entities

import com.jalvefen.bolsaVirtual.Constantes
import unnamed.Excluded
import unnamed.TransactionFactory
import java.io.Serializable
import java.util.Comparator
import java.util.Date
import java.util.HashMap

/*
 * Clase UserTransaction
 */
class UserTransaction (

    var idComponente: String,
    var nombreComponente: String,
    var fechaTransaction: Date,
    var precioUnidad: Double,
    var divisaPago: String,
    var cantidad: Int,
    var comision: Double,
    var saldo: Double,
    val idBolsa: Int,
    val nombreBolsa: String,
    var uid: String?,
    var photoUrl: String?,
    val tipo: Int

) : Serializable {

    var estado: Int = 0
    @Excluded
    var marcado = false
    var nota: String = ""

    /**
     * The key is idBolsa, a slash, then the text from formatFecha, so records in the same bolsa
     * with the same formatted date share a key.
     */
    val claveBolsaFecha: String get() {
        return this.idBolsa.toString() + "/" + TransactionFactory.formatFecha(fechaTransaction)
    }

    /**
     * Same shape as claveBolsaFecha but keyed by idComponente, so records of one component on the
     * same formatted date share a key.
     */
    val claveComponenteFecha: String get() {
        return this.idComponente + "/" + TransactionFactory.formatFecha(fechaTransaction)
    }

    val fechaFormateada: String get() {
        return TransactionFactory.formatFecha(fechaTransaction)
    }

    /**
     * The total is negated. For example, 10 units at 5.0 with a commission of 1.0 give (10 * 5.0 +
     * 1.0) * -1 = -51.0.
     */
    val costeTotal: Double get() {
        return (cantidad * precioUnidad + comision) * -1
    }

    fun hasCantidad() = cantidad > 0

    val isValidBolsa get() = idBolsa != -98

    val isBolsaPrincipal get() = idBolsa == Constantes.noValue

    /**
     * METODOS
     */
    fun updateFrom(ut: UserTransaction) {

        // Copies these eight fields from ut. fechaTransaction, divisaPago, idBolsa, nombreBolsa,
        // tipo, estado, marcado and nota keep their current values.
        cantidad = ut.cantidad
        precioUnidad = ut.precioUnidad
        nombreComponente = ut.nombreComponente
        idComponente = ut.idComponente
        comision = ut.comision
        saldo = ut.saldo
        uid = ut.uid
        photoUrl = ut.photoUrl
    }

    fun setSincronizado(sincronizado: Boolean) {
    }
    fun setBorrado(bBorrado : Boolean) {
    }

    @Excluded
    fun toMap(): Map<String, Any> {
        // fechaTransaction is written as epoch milliseconds, and a null uid or photoUrl becomes an
        // empty string. saldo, estado, marcado and nota are not written.
        val result = HashMap<String, Any>()

        result.put("idComponente", idComponente)
        result.put("nombreComponente", nombreComponente)
        result.put("fechaTransaction", fechaTransaction.time) // long
        result.put("precioUnidad", precioUnidad)
        result.put("divisaPago", divisaPago)
        result.put("cantidad", cantidad)
        result.put("comision", comision)
        result.put("idBolsa", idBolsa)
        result.put("nombreBolsa", nombreBolsa)
        result.put("uid", uid ?: "")
        result.put("photoUrl", photoUrl?: "")
        result.put("tipo", tipo)

        return result
    }

    /**
     * Sorts newest first: a date earlier than the other returns 1, a later one returns -1, and the
     * same instant returns 0.
     */
    class UserTransactionDateComparator : Comparator<UserTransaction> {
        override fun compare(a: UserTransaction, b: UserTransaction): Int {
            if (a.fechaTransaction.before(b.fechaTransaction)) {
                return 1
            }else{
                if (a.fechaTransaction.after(b.fechaTransaction)) {
                    return -1
                }else{
                    return 0
                }
            }
        }
    }


}
