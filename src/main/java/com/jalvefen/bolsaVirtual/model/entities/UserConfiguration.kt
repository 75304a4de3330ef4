/*
 * Holds a user's profile and four balances, covering cash and crypto, each split into available
 * and invested, and converts them to a map for storage. Four nested comparators each sort users by
 * one of those balances, highest first.
 */
package com.jalvefen.bolsaVirtual.model.entities

import unnamed.Excluded
import unnamed.Prefs
import java.io.Serializable
import java.util.Comparator
import java.util.HashMap

class UserConfiguration(
        var id: String,
        var name: String?,
        var lastAccess: String,
        var availableBalance: Double,
        var availableCryptoBalance: Double,
        var investedBalance: Double,
        var investedCryptoBalance: Double,
        var photoUrl: String?,
        var language: String?) : Serializable {

    @field:Excluded
    var rank = -1


    @Excluded
    fun toMap(): Map<String, Any> {
        val result = HashMap<String, Any>()
        result["id"] = id
        // A null name or photoUrl becomes an empty string, so every value in the map is non-null,
        // as HashMap<String, Any> requires.
        result["name"] = name ?: ""
        result["lastAccess"] = lastAccess
        result["saldoDispobible"] = availableBalance
        result["saldoDispobibleCripto"] = availableCryptoBalance
        result["saldoInvertido"] = investedBalance
        result["saldoInvertidoCripto"] = investedCryptoBalance
        result["photoUrl"] = photoUrl ?: ""
        // A missing language falls back to Prefs.loginState rendered as text.
        result["l"] = language ?: Prefs.loginState.toString()
        return result
    }

    class SaldoDisponibleComparator : Comparator<UserConfiguration> {

        override fun compare(a: UserConfiguration, b: UserConfiguration): Int {
            // Reversed order puts the larger balance first: a with 100 against b with 50 returns
            // -1. Ties and any NaN return 0, and the three comparators below follow the same
            // pattern.
            if (a.availableBalance < b.availableBalance) {
                return 1
            } else if (a.availableBalance > b.availableBalance) {
                return -1
            }

            return 0
        }
    }

    class InvestedBalanceComparator : Comparator<UserConfiguration> {

        override fun compare(a: UserConfiguration, b: UserConfiguration): Int {
            // Same descending rule, applied to investedBalance.
            if (a.investedBalance < b.investedBalance) {
                return 1
            } else if (a.investedBalance > b.investedBalance) {
                return -1
            }

            return 0
        }
    }

    class AvailableCryptoBalanceComparator : Comparator<UserConfiguration> {

        override fun compare(a: UserConfiguration, b: UserConfiguration): Int {
            // Same descending rule, applied to availableCryptoBalance.
            if (a.availableCryptoBalance < b.availableCryptoBalance) {
                return 1
            } else if (a.availableCryptoBalance > b.availableCryptoBalance) {
                return -1
            }

            return 0
        }
    }

    class InvestedCryptoBalanceComparator : Comparator<UserConfiguration> {

        override fun compare(a: UserConfiguration, b: UserConfiguration): Int {
            // Same descending rule, applied to investedCryptoBalance.
            if (a.investedCryptoBalance < b.investedCryptoBalance) {
                return 1
            } else if (a.investedCryptoBalance > b.investedCryptoBalance) {
                return -1
            }

            return 0
        }
    }
}
