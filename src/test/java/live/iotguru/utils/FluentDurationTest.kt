/*
 * Checks the text FluentDuration builds for a span in milliseconds or between two Dates, using the
 * Robolectric application context for its strings.
 */
package live.iotguru.utils

import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FluentDurationTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * Takes seconds and multiplies by 1000, because convert expects milliseconds.
     */
    private fun seconds(s: Long) = FluentDuration.convert(context, s * 1000)

    @Test
    fun printsTheTwoLargestUnitsWithSingularAndPlural() {
        // 90_061 s is 1 day, 1 hour, 1 minute and 1 second, and only the two largest units are
        // printed.
        assertEquals("1 day 1 hour", seconds(90_061))
        assertEquals("2 days 3 hours", seconds(2 * 86_400 + 3 * 3_600))
        assertEquals("1 hour 2 minutes", seconds(3_600 + 120 + 5))
        assertEquals("3 hours 1 minute", seconds(3 * 3_600 + 60))
        assertEquals("1 minute 1 second", seconds(61))
        assertEquals("59 seconds", seconds(59))
        // Zero prints the unit in its singular form.
        assertEquals("0 second", seconds(0))
    }

    @Test
    fun missingTimesAreUnknown() {
        assertEquals("unknown", FluentDuration.convert(context, null as Long?))
        assertEquals("unknown", FluentDuration.convert(context, null as Date?))
        assertEquals("unknown", FluentDuration.convert(context, Date(), null))
        // Date(0) to Date(125_000) spans 125 s, which is 2 minutes 5 seconds.
        assertEquals("2 minutes 5 seconds", FluentDuration.convert(context, Date(0), Date(125_000)))
    }
}
