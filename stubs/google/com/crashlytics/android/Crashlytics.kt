// Stand-in for the Crashlytics crash-reporting kit, whose SDK sends to Google's servers. Crash
// logs go to the Android log.
package com.crashlytics.android

import android.util.Log
import com.crashlytics.android.core.CrashlyticsCore
import io.fabric.sdk.android.Kit

class Crashlytics private constructor() : Kit {

    class Builder {
        fun core(core: CrashlyticsCore): Builder = this

        fun build(): Crashlytics = Crashlytics()
    }

    companion object {
        @JvmStatic
        fun log(priority: Int, tag: String?, message: String) {
            Log.println(priority, tag ?: "Crashlytics", message)
        }

        @JvmStatic
        fun logException(t: Throwable) {
            Log.e("Crashlytics", "Exception", t)
        }
    }
}
