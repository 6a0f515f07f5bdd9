/*
 * Parses, formats and compares Calendar values, and builds human-readable relative times.
 * compareWithField walks from the given field up to the year and lets the coarsest difference
 * decide; isEqual, isBefore and isAfter only read its sign. setToBegin and setToEnd reset a field
 * and each finer one down to the second, and getBeginTime and getEndTime apply them to a copy.
 * getDaysDiff builds on getBeginTime to count calendar days, and getFriendlyTime combines the year
 * and day differences with elapsed milliseconds to choose a label.
 */
@file:JvmName("CalendarUtilsKt")

package app.util

import android.annotation.SuppressLint
import lib.plugin.AppContextHolder
import com.dalnoza.kommon.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 解析日期(根据格式字符串)
 */
@JvmOverloads
fun parseDate(dateString: String?, formatStr: String = "yyyy-MM-dd HH:mm:ss"): Calendar {
    // Returned when the string is null, empty or fails to parse, so callers get the current time
    // instead of an error. For example, a date-only string under the default pattern falls back to
    // now.
    val calendar = Calendar.getInstance()
    if (!dateString.isNullOrEmpty()) {
        val formatter = SimpleDateFormat(formatStr, Locale.getDefault())
        try {
            val parsedDate = formatter.parse(dateString)
            val targetCalendar = Calendar.getInstance()
            targetCalendar.time = parsedDate
            return targetCalendar
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }
    return calendar
}

/**
 * 根据格式格式化日期字符串
 */
@JvmOverloads
fun Calendar.formatDateString(formatStr: String = "yyyy-MM-dd"): String {
    // Builds a new formatter on every call, using the default locale.
    return SimpleDateFormat(formatStr, Locale.getDefault()).format(this.time)
}

/**
 * 比较字段
 */
fun Calendar.compareWithField(targetCalendar: Calendar, field: Int): Int {
    var flag = 0

    // Calendar numbers YEAR as 1 through SECOND as 13. A field outside that range, such as
    // MILLISECOND or ERA, compares the full instants instead.
    if (field in Calendar.YEAR..Calendar.SECOND) {
        var currentField = field
        // 由小到大逐个比较字段，较大字段的差异覆盖较小字段的结果
        while (currentField in Calendar.YEAR..Calendar.SECOND) {
            if (this[currentField] < targetCalendar[currentField]) {
                flag = -1
            } else if (this[currentField] > targetCalendar[currentField]) {
                flag = 1
            }

            // Steps to a coarser field, and a later nonzero result replaces an earlier one, so the
            // coarsest differing field wins. From MINUTE the walk visits MINUTE, HOUR_OF_DAY,
            // DAY_OF_YEAR and YEAR, then ERA (0) ends the loop, so milliseconds are never compared
            // here.
            currentField = when (currentField) {
                Calendar.MONTH, Calendar.WEEK_OF_YEAR, Calendar.DAY_OF_YEAR -> Calendar.YEAR

                Calendar.WEEK_OF_MONTH, Calendar.DAY_OF_MONTH -> Calendar.MONTH

                Calendar.DAY_OF_WEEK, Calendar.DAY_OF_WEEK_IN_MONTH -> Calendar.WEEK_OF_YEAR

                Calendar.AM_PM, Calendar.HOUR, Calendar.HOUR_OF_DAY -> Calendar.DAY_OF_YEAR

                else -> currentField - 1
            }
        }
    } else {
        flag = compareTo(targetCalendar)
    }

    return flag
}

/**
 * 是否相等
 * @param field 指定的字段：例如年、月、日等
 */
fun Calendar.isEqual(another: Calendar, field: Int): Boolean {
    return compareWithField(another, field) == 0
}

/**
 * 是否小于
 * @param field 指定的字段：例如年、月、日等
 */
fun Calendar.isBefore(another: Calendar, field: Int): Boolean {
    return compareWithField(another, field) < 0
}

/**
 * 是否大于
 * @param field 指定的字段：例如年、月、日等
 */
fun Calendar.isAfter(another: Calendar, field: Int): Boolean {
    return compareWithField(another, field) > 0
}

/**
 * 当前时间戳
 */
fun currentTimestamp(): String {
    return Calendar.getInstance().timestamp()
}

/**
 * 转为时间戳格式
 */
fun Calendar.timestamp(): String {
    return formatDateString("yyyyMMddHHmmss")
}

/**
 * 获取友好的时间格式
 */
@SuppressLint("StringFormatMatches", "StringFormatInvalid")
fun Calendar.getFriendlyTime(): String {
    val currentCalendar = Calendar.getInstance()
    val currentTimeMillis = System.currentTimeMillis()
    val timeMillis = this.timeInMillis
    val elapsedTime = currentTimeMillis - timeMillis

    val app = AppContextHolder.context

    // Both differences are current minus this, so a positive value means this lies in the past.
    val yearsDiff = currentCalendar.getYearsDiff(this)
    val daysDiff = currentCalendar.getDaysDiff(this)

    // Order matters: calendar-day checks come before elapsed time, so ten minutes ago across
    // midnight shows the yesterday text.
    return when {
        yearsDiff != 0 -> {
            // 判断是否不是同一年
            this.formatDateString("yyyy/MM/dd")
        }

        daysDiff > 1 -> {
            // 判断是否之前
            this.formatDateString("MM/dd")
        }

        daysDiff == 1 -> {
            app.getString(R.string.duration_yesterday)
        }

        // A future time within the same year and no later day gives a negative elapsed time and
        // lands here.
        elapsedTime <= millisPerMinute -> app.getString(R.string.duration_before_a_moment)

        // Counts use integer division, so they truncate to the lower whole unit.
        elapsedTime <= millisPerHour -> app.getString(R.string.duration_before_minutes, elapsedTime / millisPerMinute)

        elapsedTime <= 12 * millisPerHour -> app.getString(R.string.duration_before_hours, elapsedTime / millisPerHour)

        elapsedTime <= millisPerDay -> this.formatDateString("HH:mm")

        else -> {
            this.formatDateString("yyyy/MM/dd")
        }
    }
}

/**
 * 设置到 field 字段前的开始时间
 */
fun Calendar.setToBegin(field: Int) {
    // 清空比 field 之前的字段
    var currentField = field
    // The given field is itself reset, so the span covered is the next coarser unit: HOUR_OF_DAY
    // yields the start of the day and DATE the start of the month. Fields outside MONTH..SECOND,
    // YEAR included, leave the calendar untouched, and milliseconds are never reset.
    while (currentField in Calendar.MONTH..Calendar.SECOND) {
        val currentValue = this.getActualMinimum(currentField)
        this[currentField] = currentValue

        // Jumps to the next finer field that matters: MONTH to DATE, week fields to DAY_OF_WEEK,
        // day fields to HOUR_OF_DAY, hour fields to MINUTE, then SECOND. Stepping past SECOND
        // stops the loop.
        currentField = when (currentField) {
            Calendar.MONTH -> Calendar.DATE

            Calendar.WEEK_OF_YEAR,
            Calendar.WEEK_OF_MONTH -> Calendar.DAY_OF_WEEK

            in Calendar.DAY_OF_MONTH..Calendar.DAY_OF_WEEK_IN_MONTH -> Calendar.HOUR_OF_DAY

            in Calendar.AM_PM..Calendar.HOUR_OF_DAY -> Calendar.MINUTE

            else -> currentField + 1
        }
    }
}

/**
 * 设置到 field 字段前的结束时间
 */
fun Calendar.setToEnd(field: Int) {
    // 清空比 field 之前的字段
    var currentField = field
    while (currentField in Calendar.MONTH..Calendar.SECOND) {
        // Each maximum is read after the coarser fields were set. So setToEnd(MONTH) picks
        // December first and then its last day, giving day 31 at 23:59:59.
        val currentValue = this.getActualMaximum(currentField)
        this[currentField] = currentValue

        currentField = when (currentField) {
            Calendar.MONTH -> Calendar.DATE

            Calendar.WEEK_OF_YEAR,
            Calendar.WEEK_OF_MONTH -> Calendar.DAY_OF_WEEK

            in Calendar.DAY_OF_MONTH..Calendar.DAY_OF_WEEK_IN_MONTH -> Calendar.HOUR_OF_DAY

            in Calendar.AM_PM..Calendar.HOUR_OF_DAY -> Calendar.MINUTE

            else -> currentField + 1
        }
    }
}

/**
 * 获取字段指定时间开始的日期
 *  @param field 字段可为 [Calendar.SECOND]、[Calendar.MINUTE]、[Calendar.HOUR]、[Calendar.DATE]、[Calendar.MONTH] 等 */
fun Calendar.getBeginTime(field: Int): Date {
    // Works on a copy so the receiver is not modified. Calendar.getInstance gives the copy the
    // default time zone, not the receiver's.
    val calendar = Calendar.getInstance()
    calendar.time = this.time

    calendar.setToBegin(field)
    return calendar.time
}

/**
 * 获取字段指定时间结束的日期
 *  @param field 字段可为 [Calendar.SECOND]、[Calendar.MINUTE]、[Calendar.HOUR]、[Calendar.DATE]、[Calendar.MONTH] 等 */
fun Calendar.getEndTime(field: Int): Date {
    val calendar = Calendar.getInstance()
    calendar.time = this.time

    calendar.setToEnd(field)
    return calendar.time
}

/**
 * 获取天数差异
 */
fun Calendar.getDaysDiff(another: Calendar): Int {
    // The result is positive when this falls on a later day. For example, 00:30 against 23:50 of
    // the previous day gives 1, though the times are only forty minutes apart.
    val firstDate = getBeginTime(Calendar.HOUR_OF_DAY)
    val secondDate = another.getBeginTime(Calendar.HOUR_OF_DAY)
    // Both begin times keep their own milliseconds (and a day may have 23 or 25 hours), so the
    // span is rounded to whole days rather than truncated.
    return Math.round((firstDate.time - secondDate.time) / (3600 * 1000 * 24.0)).toInt()
}

/**
 * 获取年数差异
 */
fun Calendar.getYearsDiff(another: Calendar): Int {
    // Compares year fields only, so the last day of one year against the first day of the next
    // gives 1.
    return this[Calendar.YEAR] - another[Calendar.YEAR]
}

/**
 * 获取月数差异
 */
fun Calendar.getMonthsDiff(another: Calendar): Int {
    // Adds the month gap to twelve months per year of difference. January against December of the
    // previous year gives 12 + (0 - 11) = 1.
    return getYearsDiff(another) * 12 + (this[Calendar.MONTH] - another[Calendar.MONTH])
}
