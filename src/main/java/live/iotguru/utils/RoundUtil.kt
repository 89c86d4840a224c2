/*
 * Display helpers. For example, 123.456 rounded to 3 figures (HALF_UP) gives 123.0, and removing
 * the trailing ".0" turns that into "123".
 */
package live.iotguru.utils

import java.math.BigDecimal
import java.math.MathContext

class RoundUtil {
    companion object {
        fun roundToSignificantFigures(value: Float, figures: Int) : Float {
            return BigDecimal(value.toDouble()).round(MathContext(figures)).toFloat()
        }

        fun removeTrailingZeroFraction(value: Float) : String {
            return value.toString().replace("\\.0$".toRegex(), "")
        }
    }
}
