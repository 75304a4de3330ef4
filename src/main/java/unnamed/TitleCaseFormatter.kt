/*
 * Turns text into title case by capitalising each space-separated word and lowercasing the rest of
 * it, using the default locale.
 */
package unnamed

import android.text.TextUtils
import java.util.Locale

object TitleCaseFormatter {

    fun formatTitle(input: String): String {

        var result = ""
        if (!TextUtils.isEmpty(input)) {
            if (input.contains(" ")) {
                // Splits on single spaces and drops only trailing empty pieces. Runs of spaces
                // therefore keep empty words, and the spaces survive the rejoin.
                val words = input.split(" ".toRegex()).dropLastWhile { it.isEmpty() }
                for (word in words) {
                    result += capitalizeWord(word) + " "
                }
                // Removes the single space appended after the last word: "hello WORLD" becomes
                // "Hello World ", then "Hello World".
                if (result.isNotEmpty()) {
                    result = result.substring(0, result.length - 1)
                }
            } else {
                result = capitalizeWord(input)
            }
        }
        return result

    }

    /**
     * Uppercases the first character and lowercases the rest, so "mADRID" becomes "Madrid". An
     * empty word is returned as given.
     */
    fun capitalizeWord(word: String): String {

        var result = word
        try {
            if (!TextUtils.isEmpty(word)) {
                if (word.length == 1) {
                    result = word.substring(0, 1).uppercase(Locale.getDefault())
                } else if (word.length > 1) {
                    result = word.substring(0, 1).uppercase(Locale.getDefault()) + word.substring(1, word.length)
                        .lowercase(Locale.getDefault())
                }
            }
        } catch (e: Exception) {
        }

        return result
    }

}
