package unnamed

/**
 * Log tag shared by every parser here, for both the success info lines and the error lines.
 */
private val TAG: String = "ExtensionDoubles"


/**
 * Worked example: "+-1.234,56%" becomes "-1.234,56%", then "-1.234,56", then "-1234,56", then
 * "-1234.56", and returns -1234.56.
 */
fun String?.toDoubleCinco(): Double {
    var text = this

    try {
        // Null or empty input skips the try body and falls through to 0.0 without logging
        // anything.
        if ((text != null) && (text!!.isNotEmpty())) {
            // "+-"
            if (text.contains("""+-""")) {
                val regex = """\+-""".toRegex()
                text = regex.replace(text!!, "-")
            }

            if (text.contains("%")) {
                text = text!!.replace("%", "")
            }

            // "." --> "",        "," --> "."
            if (text.contains(".")) {
                // Dots are deleted before commas become dots; in the opposite order the new
                // decimal point would be deleted as well.
                val regex = """\.""".toRegex()
                text = regex.replace(text!!, "")
            }

            if (text.contains(",")) {
                val regex = """,""".toRegex()
                text = regex.replace(text!!, ".")
            }
            // Only this parser trims, so leading or trailing spaces around the number still parse
            // here.
            val result = text.trim().toDouble()
            Logger.info(TAG, "toDoubleCinco: " + this + " --> " + result)
            return result
        }

    } catch (e: NumberFormatException) {
        // The logged text is the partly rewritten value, not the original receiver.
        Logger.error(TAG, "toDoubleCinco NumberFormatException " + text, e)
    } catch (e: Exception) {
        Logger.error(TAG, "toDoubleCinco Exception " + text, e)
    }

    return 0.0
}


fun String?.toDoubleInfobolsa(): Double {
    var text = this

    try {
        if ((text != null) && (text!!.isNotEmpty())) {
            // "+-"
            if (text.contains("""+-""")) {
                val regex = """\+-""".toRegex()
                text = regex.replace(text!!, "-")
            }

            // "." --> "",        "," --> "."
            if (text.contains(".")) {
                val regex = """\.""".toRegex()
                text = regex.replace(text!!, "")
            }

            if (text.contains(",")) {
                val regex = """,""".toRegex()
                text = regex.replace(text!!, ".")
            }
            return text.toDouble()
        }

    } catch (e: NumberFormatException) {
        Logger.error(TAG, "toDoubleInfobolsa NumberFormatException " + text, e)
    } catch (e: Exception) {
        Logger.error(TAG, "toDoubleInfobolsa Exception " + text, e)
    }

    return 0.0
}


fun String?.toDoubleInvest(): Double {
    var text = this

    try {
        if ((text != null) && text!!.isNotEmpty()) {
            // "+-"
            if (text.contains("""+-""")) {
                val regex = """\+-""".toRegex()
                text = regex.replace(text!!, "-")
            }

            // "." --> "",        "," --> "."
            if (text.contains(".")) {
                val regex = """\.""".toRegex()
                text = regex.replace(text!!, "")
            }

            if (text.contains(",")) {
                val regex = """,""".toRegex()
                text = regex.replace(text!!, ".")
            }
            return text.toDouble()
        }

    } catch (e: NumberFormatException) {
        Logger.error(TAG, "toDoubleInvest NumberFormatException " + text, e)
    } catch (e: Exception) {
        Logger.error(TAG, "toDoubleInvest Exception " + text, e)
    }

    return 0.0
}


fun String?.toDoubleMateriasPrimas(): Double {
    var text = this

    try {
        if ((text != null) && text!!.isNotEmpty()) {
            // "+-"
            if (text.contains("""+-""")) {
                val regex = """\+-""".toRegex()
                text = regex.replace(text!!, "-")
            }

            // "." --> "",        "," --> "."
            if (text.contains(".")) {
                val regex = """\.""".toRegex()
                text = regex.replace(text!!, "")
            }

            if (text.contains(",")) {
                val regex = """,""".toRegex()
                text = regex.replace(text!!, ".")
            }
            val result = text.toDouble()
            Logger.info(TAG, "toDoubleMateriasPrimas: " + this + " --> " + result)
            return result
        }

    } catch (e: NumberFormatException) {
        Logger.error(TAG, "toDoubleMateriasPrimas NumberFormatException " + text, e)
    } catch (e: Exception) {
        Logger.error(TAG, "toDoubleMateriasPrimas Exception " + text, e)
    }

    return 0.0
}


/**
 * Skips the "+-" rewrite, so only dot removal and comma conversion happen, e.g. "2.500,75" gives
 * 2500.75.
 */
fun String?.toDoubleYahoo(): Double {
    var text = this

    try {
        if ((text != null) && text!!.isNotEmpty()) {
            // "." --> "",        "," --> "."
            if (text.contains(".")) {
                val regex = """\.""".toRegex()
                text = regex.replace(text!!, "")
            }

            if (text.contains(",")) {
                val regex = """,""".toRegex()
                text = regex.replace(text!!, ".")
            }
            val result = text.toDouble()
            Logger.info(TAG, "toDoubleYahoo: " + this + " --> " + result)
            return result
        }

    } catch (e: NumberFormatException) {
        Logger.error(TAG, "toDoubleYahoo NumberFormatException " + text, e)
    } catch (e: Exception) {
        Logger.error(TAG, "toDoubleYahoo Exception " + text, e)
    }

    return 0.0
}


/**
 * Dots are kept here, so "2,75" gives 2.75 and "1.5" gives 1.5, while "1.234,5" becomes "1.234.5",
 * fails to parse and returns 0.0.
 */
fun String?.toDoubleYahooPorcentaje(): Double {
    var text = this

    try {
        if ((text != null) && !text.isEmpty()) {
            // "," --> "."
            if (text.contains(",")) {
                val regex = """,""".toRegex()
                text = regex.replace(text, ".")
            }
            val result = text.toDouble()
            Logger.info(TAG, "toDoubleYahooPorcentaje: " + this + " --> " + result)
            return result
        }

    } catch (e: NumberFormatException) {
        Logger.error(TAG, "toDoubleYahooPorcentaje NumberFormatException " + text, e)
    } catch (e: Exception) {
        Logger.error(TAG, "toDoubleYahooPorcentaje Exception " + text, e)
    }

    return 0.0
}
