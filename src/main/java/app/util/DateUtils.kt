/*
 * Converts between Date values and strings using the fixed patterns below, and shifts or rounds
 * dates through Calendar. The local helpers format and parse in the default time zone and locale,
 * while the remote ones pin GMT+8 so both sides read the same wall-clock text. Parsers return null
 * for null, blank or unparseable input instead of throwing. Calendar helpers copy the Date into a
 * fresh Calendar, work on it and return a new Date, leaving the receiver untouched.
 */
package app.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

const val datePattern = "yyyy-MM-dd"
const val dateTimePattern = "yyyy-MM-dd HH:mm:ss"
const val compactDateTimePattern = "yyyyMMddHHmmss"
const val yearMonthPattern = "yyyy/MM"
const val monthDayPattern = "MM/dd"
const val timePattern = "HH:mm"
const val isoMillisPattern = "yyyy-MM-dd'T'HH:mm:ss.SSS"
val gmt8Zone: TimeZone = TimeZone.getTimeZone("GMT+8")
/**
 * Duration constants in milliseconds; for example, one day is 24 × 60 × 60 × 1000 = 86,400,000.
 */
const val millisPerSecond = 1000L
const val millisPerMinute = 60 * millisPerSecond
const val millisPerHour = 60 * millisPerMinute
const val millisPerDay = 24 * millisPerHour
const val millisPerWeek = 7 * millisPerDay
/**
 * Month and year are fixed 30- and 365-day spans, not calendar lengths.
 */
const val millisPerMonth = 30 * millisPerDay
const val millisPerYear = 365 * millisPerDay
const val millisPerLeapYear = 366 * millisPerDay

@JvmOverloads
fun Date.format2String(formatStr: String = datePattern): String {
    // A new SimpleDateFormat is built per call, so no formatter instance is shared between
    // threads.
    return SimpleDateFormat(formatStr, Locale.getDefault()).format(this)
}

fun Date.dateString(): String {
    return format2String()
}

fun Date.getFriendlyTime(): String {
    val instance = Calendar.getInstance()
    instance.setTime(this)
    return instance.getFriendlyTime()
}

@JvmOverloads
fun parseDateOrNull(s: String?, formatStr: String = datePattern): Date? {
    return if (s.isNullOrBlank()) {
        null
    } else {
        val format = SimpleDateFormat(formatStr, Locale.getDefault())
        try {
            // Parsing stops once the pattern has matched, so trailing characters after a valid
            // date are ignored rather than rejected.
            format.parse(s)
        } catch (parseException: ParseException) {
            parseException.printStackTrace()
            null
        }
    }
}

@JvmOverloads
fun parseRemoteDate(s: String?, formatStr: String = isoMillisPattern): Date? {
    return if (s.isNullOrBlank()) {
        null
    } else {
        val format = SimpleDateFormat(formatStr, Locale.getDefault())
        // Reading the text as GMT+8 means the same string gives the same instant on any device.
        format.setTimeZone(gmt8Zone)
        try {
            format.parse(s)
        } catch (parseException: ParseException) {
            parseException.printStackTrace()
            null
        }
    }
}

@JvmOverloads
fun Date.format2Remote(formatStr: String = isoMillisPattern): String {
    val format = SimpleDateFormat(formatStr, Locale.getDefault())
    format.setTimeZone(gmt8Zone)
    return format.format(this)
}

fun Date.getBeginTime(field: Int): Date {
    val instance = Calendar.getInstance()
    instance.setTime(this)
    instance.setToBegin(field)
    return instance.time
}

fun Date.getEndTime(field: Int): Date {
    val instance = Calendar.getInstance()
    instance.setTime(this)
    instance.setToEnd(field)
    return instance.time
}

// Formats and re-parses the millis so the result keeps only what the pattern holds, read in GMT+8.
@JvmOverloads
fun normalizeMillis(millis: Long, formatStr: String = isoMillisPattern): Date? {
    val format = SimpleDateFormat(formatStr, Locale.getDefault())
    format.setTimeZone(gmt8Zone)
    val s: String = format.format(millis)
    try {
        return format.parse(s)
    } catch (parseException: ParseException) {
        parseException.printStackTrace()
        return null
    }
}

fun Date.addDay(days: Int): Date {
    val instance = Calendar.getInstance()
    instance.setTime(this)
    // Adding rolls months and years, so Jan 31 plus 1 is Feb 1.
    instance.add(Calendar.DATE, days)
    return instance.time
}

fun dateFromToday(days: Int): Date {
    val instance = Calendar.getInstance()
    // Counts from the current moment, so the time of day is kept, not set to midnight.
    instance.add(Calendar.DATE, days)
    return instance.time
}

fun Date.getMonthsDiff(another: Date): Int {
    val c1: Calendar = Calendar.getInstance()
    val c2: Calendar = Calendar.getInstance()
    c1.time = this
    c2.time = another
    return c1.getMonthsDiff(c2)
}
