/*
 * Base activity that starts Crashlytics through Fabric, creates its presenter from the subclass's
 * presenter() factory and stores access tokens passed back to it. The lateinit presenter is only
 * set in onCreate, so it must not be read earlier. Later, the presenter calls accessTokenResult,
 * which saves a non-empty 200 body in the private CREDENTIAL preferences and sends every other
 * outcome to somethingHappened.
 */
package live.iotguru.ui

import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity

import com.crashlytics.android.Crashlytics
import com.crashlytics.android.core.CrashlyticsCore

import io.fabric.sdk.android.Fabric

import retrofit2.Response

abstract class BaseActivity<out P : BasePresenter<*>> : AppCompatActivity(), BaseView {

    lateinit var presenter: @UnsafeVariance P

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        var builder = Crashlytics.Builder()
        var coreBuilder = CrashlyticsCore.Builder()
        coreBuilder.disabled(false)
        val crashlyticsKit = builder
            .core(coreBuilder.build())
            .build()

        Fabric.with(this, crashlyticsKit)

        // Runs after Fabric setup; building the presenter also runs its injection, which uses this
        // activity as the view and context.
        presenter = presenter()
    }

    abstract fun presenter(): P

    override fun somethingHappened(e: Throwable?) {
        super.somethingHappened(e)
    }

    override fun getContext(): Context {
        return this
    }

    override fun accessTokenResult(response: Response<String>) {
        when (response.code()) {
            200 -> {
                // A 200 response with a null or empty body counts as a failure and nothing is
                // stored.
                if (TextUtils.isEmpty(response.body())) {
                    somethingHappened()
                    return
                }
                val editor = getSharedPreferences("CREDENTIAL", Context.MODE_PRIVATE).edit()
                editor.putString("accessToken", response.body())
                editor.apply()
            }
            403 -> {
                somethingHappened()
            }
            else -> {
                somethingHappened()
            }
        }
    }

}
