// Stand-in for the Crashlytics core settings (see Crashlytics).
package com.crashlytics.android.core

class CrashlyticsCore private constructor(val disabled: Boolean) {

    class Builder {
        private var disabled = false

        fun disabled(disabled: Boolean): Builder {
            this.disabled = disabled
            return this
        }

        fun build(): CrashlyticsCore = CrashlyticsCore(disabled)
    }
}
