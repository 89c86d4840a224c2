// Stand-in for Google's Firebase Performance SDK, which needs Google Play services and Google's
// servers. Traces measure nothing and send nothing.
package com.google.firebase.perf

import com.google.firebase.perf.metrics.Trace

object FirebasePerformance {
    @JvmStatic
    fun startTrace(name: String): Trace = Trace(name)
}
