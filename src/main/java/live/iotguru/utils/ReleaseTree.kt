/*
 * Forwards Timber logs to Crashlytics. A throwable is recorded as an exception, and its message
 * and tag are dropped. A plain message is sent only at WARN or ERROR priority.
 */
package live.iotguru.utils

import android.util.Log
import com.crashlytics.android.Crashlytics
import timber.log.Timber

/** A tree which logs only important events for Crashlytics. */
class ReleaseTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (t == null) {
            if (priority == Log.ERROR || priority == Log.WARN) {
                Crashlytics.log(priority, tag, message)
            }
        } else {
            Crashlytics.logException(t)
        }
    }
}
