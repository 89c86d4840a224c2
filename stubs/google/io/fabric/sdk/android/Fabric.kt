// Stand-in for the Fabric SDK that starts the Crashlytics kit (see Crashlytics); here the kits
// need no start.
package io.fabric.sdk.android

import android.content.Context

interface Kit

object Fabric {
    @JvmStatic
    fun with(context: Context, vararg kits: Kit) {}
}
