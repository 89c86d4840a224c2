/*
 * Turns a time span into short localized text, accepting two dates, one date measured against now,
 * or raw milliseconds. Both date overloads reduce to a millisecond difference and pass it to the
 * Long overload, which does all the formatting. Only the two largest units that apply are shown,
 * and a null input gives the unknown string.
 */
package live.iotguru.utils

import android.content.Context
import java.util.Date
import live.iotguru.R

class FluentDuration {
    companion object {
        /**
         * The span is end minus start in milliseconds. If either date is null, the result is the
         * unknown string rather than a partial span.
         */
        fun convert(context: Context, startTimeInclusive: Date?, endTimeExclusive: Date?): String {
            return if (startTimeInclusive == null || endTimeExclusive == null) {
                context.getString(R.string.util_fluent_unknown)
            } else {
                convert(context, endTimeExclusive.time - startTimeInclusive.time)
            }
        }


        fun convert(context: Context, timestamp: Date?): String {
            return if (timestamp == null) {
                context.getString(R.string.util_fluent_unknown)
            } else {
                // Measures the elapsed time up to now, reading the system clock on each call.
                convert(context, Date().time - timestamp.time)
            }
        }

        fun convert(context: Context, totalMilliSeconds: Long?): String {
            if (totalMilliSeconds == null) {
                return context.getString(R.string.util_fluent_unknown)
            }
            // Integer division truncates, so leftover milliseconds are lost, and each smaller unit
            // keeps only the remainder left by the larger one.
            val totalSeconds: Long = totalMilliSeconds / 1000
            // Example: 90061000 ms gives 90061 s, which is days 1, hours 1, minutes 1 and seconds
            // 1. The output is "1 day 1 hour", with minutes and seconds dropped.
            val days: Long = totalSeconds / (60 * 60 * 24)
            val hours: Long = totalSeconds % (60 * 60 * 24) / (60 * 60)
            val minutes: Long = totalSeconds % (60 * 60) / 60
            val seconds: Long = totalSeconds % 60
            val duration = StringBuilder()
            // Once days are counted, hours are always appended, even when zero; minutes likewise
            // follow hours. Zero and one both take the singular resource, because only values
            // above one use the plural.
            if (days > 0) {
                if (days > 1) {
                    duration.append(" ").append(days).append(" ")
                        .append(context.getString(R.string.util_fluent_days))
                } else {
                    duration.append(" ").append(days).append(" ")
                        .append(context.getString(R.string.util_fluent_day))
                }
                if (hours > 1) {
                    duration.append(" ").append(hours).append(" ")
                        .append(context.getString(R.string.util_fluent_hours))
                } else {
                    duration.append(" ").append(hours).append(" ")
                        .append(context.getString(R.string.util_fluent_hour))
                }
            } else if (hours > 0) {
                if (hours > 1) {
                    duration.append(" ").append(hours).append(" ")
                        .append(context.getString(R.string.util_fluent_hours))
                } else {
                    duration.append(" ").append(hours).append(" ")
                        .append(context.getString(R.string.util_fluent_hour))
                }
                if (minutes > 1) {
                    duration.append(" ").append(minutes).append(" ")
                        .append(context.getString(R.string.util_fluent_minutes))
                } else {
                    duration.append(" ").append(minutes).append(" ")
                        .append(context.getString(R.string.util_fluent_minute))
                }
            } else {
                // Under an hour, minutes appear only if nonzero, but seconds are always appended,
                // so 0 to 999 ms gives "0" with the singular second.
                if (minutes > 0) {
                    if (minutes > 1) {
                        duration.append(" ").append(minutes).append(" ")
                            .append(context.getString(R.string.util_fluent_minutes))
                    } else {
                        duration.append(" ").append(minutes).append(" ")
                            .append(context.getString(R.string.util_fluent_minute))
                    }
                }
                if (seconds > 1) {
                    duration.append(" ").append(seconds).append(" ")
                        .append(context.getString(R.string.util_fluent_seconds))
                } else {
                    duration.append(" ").append(seconds).append(" ")
                        .append(context.getString(R.string.util_fluent_second))
                }
            }
            // Each part is appended with a leading space, so trimming removes the space before the
            // first number.
            return duration.trim().toString()
        }
    }
}
