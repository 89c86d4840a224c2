// Stand-in for Firebase Performance's method-trace annotation (see FirebasePerformance); it has
// no effect.
package com.google.firebase.perf.metrics

@Target(AnnotationTarget.FUNCTION)
annotation class AddTrace(val name: String)
