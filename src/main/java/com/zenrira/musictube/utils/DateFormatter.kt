/*
 * Formats epoch milliseconds as dd/MM/yyyy in the default time zone; for example, 0 gives
 * 01/01/1970 under UTC.
 */
package com.zenrira.musictube.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateFormatter {

    fun format(millis: Long): String = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date(millis))
}
