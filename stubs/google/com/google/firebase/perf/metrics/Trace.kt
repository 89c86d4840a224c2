// Stand-in for Firebase Performance's trace (see FirebasePerformance): stop() does nothing.
package com.google.firebase.perf.metrics

class Trace(val name: String) {
    fun stop() {}
}
