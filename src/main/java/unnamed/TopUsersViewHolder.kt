/*
 * Binds one row of a top-users ranking. The constructor looks up each child view once and styles
 * the fixed text views. bind then fills the rank, nickname, two balance amounts, profile image,
 * medal and card tint from a UserConfiguration. isCrypto chooses crypto or regular balances, and
 * showAvailableFirst swaps which of the available and invested amounts goes in the main slot. A
 * null configuration leaves the row untouched, and a RuntimeException while binding is only
 * logged, which can leave the row partly filled.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.jalvefen.bolsaVirtual.R
import com.jalvefen.bolsaVirtual.model.entities.UserConfiguration
import com.jalvefen.bolsaVirtual.view.DecimalTextView

/**
 * Holder de cada uno de los items que se muestran en la lista de top usuarios
 *
 * @param view El view sobre el que se aplica el binding
 */
class TopUsersViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
    val TAG = "TopUsuariosHolder"
    /**
     * Each lookup throws during construction if the inflated layout lacks that id.
     */
    var positionView: TextView = view.findViewById<View>(R.id.pos) as TextView
    var totalAmountView: DecimalTextView = view.findViewById<View>(R.id.valorTotal) as DecimalTextView
    var secondaryAmountView: DecimalTextView = view.findViewById<View>(R.id.valorTotal2) as DecimalTextView
    var nicknameView: TextView = view.findViewById<View>(R.id.tvNick) as TextView
    var medalImage: ImageView = view.findViewById<View>(R.id.imgMedalla) as ImageView
    val cardView: CardView = view.findViewById(R.id.cardViewExt)
    val profileImage: ImageView = view.findViewById(R.id.imgPerfilGP)
    val defaultImage: ImageView = view.findViewById(R.id.iconoPerfil)
    val balanceLabel: TextView = view.findViewById(R.id.keyTipoSaldo)
    val secondaryBalanceLabel: TextView = view.findViewById(R.id.keyTipoSaldo2)

    /**
     * bind calls this with the row position when the row's name matches
     * UserConfigManager.userTimestamp.
     */
    interface PositionListener {
        fun onPositionClick(index: Int)
    }

    /**
     * Styles are applied once per holder. Only the nickname is restyled in bind, because its
     * colour changes between users.
     */
    init {
        TextStyler.applyStyle(totalAmountView, "b", 9, R.color.text_secondary)
        TextStyler.applyStyle(secondaryAmountView, "e", 9, R.color.text_secondary)
        TextStyler.applyStyle(positionView, "d", 1, R.color.text_secondary)
        TextStyler.applyStyle(balanceLabel, "f", 0, R.color.text_secondary_relajada)
        TextStyler.applyStyle(secondaryBalanceLabel, "f", 0, R.color.text_secondary_relajada)
    }

    fun bind(configuration: UserConfiguration?, position: Int, isCrypto: Boolean, showAvailableFirst: Boolean,
             currentUid: String?, listener: PositionListener) {
        configuration?.let {
            try {
                val context = positionView.context
                val name = configuration.name
                positionView.text = "$position - "
                nicknameView.text = name
                // Example: with showAvailableFirst true and isCrypto false, availableBalance goes
                // in the main amount under the disponible label and investedBalance in the
                // secondary one; false swaps both the labels and the amounts.
                if (showAvailableFirst) {
                    balanceLabel.text = context.getString(R.string.disponible)
                    totalAmountView.setDinero(if (isCrypto)
                        configuration.availableCryptoBalance.formatDecimals(2)
                    else configuration.availableBalance.formatDecimals(2), "c")
                    secondaryBalanceLabel.text = context.getString(R.string.invertidoS)
                    secondaryAmountView.setDinero((if (isCrypto) configuration.investedCryptoBalance else configuration.investedBalance).formatDecimals(2), "e")
                } else {
                    balanceLabel.text = context.getString(R.string.invertidoS)
                    totalAmountView.setDinero(if (isCrypto) configuration.investedCryptoBalance.formatDecimals(2) else configuration.investedBalance.formatDecimals(2), "c")
                    secondaryBalanceLabel.text = context.getString(R.string.disponible)
                    secondaryAmountView.setDinero((if (isCrypto) configuration.availableCryptoBalance else configuration.availableBalance).formatDecimals(2), "e")
                }
                // A photo URL that is null or the literal text null, in any case, counts as
                // missing. Both visibilities are set in each branch so a recycled row does not
                // keep the previous user's image state.
                if (configuration.photoUrl != null && !configuration.photoUrl!!.equals("null", ignoreCase = true)) {
                    defaultImage.visibility = View.GONE
                    profileImage.visibility = View.VISIBLE
                    AppLogger.log(TAG, "$position Imagen de " + configuration.name + " " + configuration.photoUrl)
                    ImageLoader.loadImage(TAG, configuration.photoUrl.toString(), profileImage, true)
                } else {
                    AppLogger.log(TAG, "$position Sin imagen " + configuration.name + " " + configuration.photoUrl)
                    profileImage.visibility = View.GONE
                    defaultImage.visibility = View.VISIBLE
                }
                updateMedal(position)
                // On a case-insensitive match, the nickname gets the accent colour and the
                // listener receives this position; otherwise the else branch restores the normal
                // style.
                if (name.equals(UserConfigManager.userTimestamp, ignoreCase = true)) {
                    nicknameView.setTextColor(ColorResolver.getColor(context, R.color.accent))
                    listener.onPositionClick(position)
                } else {
                    TextStyler.applyStyle(nicknameView, "c", 0, R.color.text_secondary)
                }
                // The tint compares configuration.id with currentUid, which is separate from the
                // name match above.
                cardView.setCardBackgroundColor(ColorResolver.getColor(view.context,
                        if (configuration.id == currentUid) R.color.transparent_20_verde else R.color.transparent_20_blanca))
            } catch (e: RuntimeException) {
                AppLogger.logError(TAG, " setDataNuevo", e)
            }
        }
    }

    /**
     * Ranks fall into buckets of ten: 0 to 9 get gold1 and 50 to 59 get bronce2, while negative
     * values or 60 and above hide the medal. For example, 25 reaches the under-30 branch and gets
     * silver1. Visibility is first reset to visible so that a recycled, previously hidden medal
     * shows again.
     */
    fun updateMedal(position: Int) {
        medalImage.visibility = View.VISIBLE
        when {
            position < 0 -> medalImage.visibility = View.GONE
            position < 10 -> medalImage.setBackgroundResource(R.drawable.gold1)
            position < 20 -> medalImage.setBackgroundResource(R.drawable.gold2)
            position < 30 -> medalImage.setBackgroundResource(R.drawable.silver1)
            position < 40 -> medalImage.setBackgroundResource(R.drawable.silver2)
            position < 50 -> medalImage.setBackgroundResource(R.drawable.bronce1)
            position < 60 -> medalImage.setBackgroundResource(R.drawable.bronce2)
            else -> medalImage.visibility = View.GONE
        }
    }
}
