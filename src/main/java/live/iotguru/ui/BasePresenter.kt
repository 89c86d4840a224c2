/*
 * Base presenter that builds a Dagger component from the view and its context, injects itself when
 * it is a CredentialPresenter or DashboardPresenter, and runs network calls in GlobalScope
 * coroutines that report to the view on the main dispatcher. coroutinesCallHelper wraps a deferred
 * call between showLoading and hideLoading. accessToken fetches a token on the IO dispatcher and
 * passes the raw Response to view.accessTokenResult. The view's getContext must already work
 * during construction, because injector is built from it before the init block runs.
 */
package live.iotguru.ui

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import live.iotguru.R
import live.iotguru.credential.di.CredentialServiceModule
import live.iotguru.credential.di.CredentialSharedPreferencesModule
import live.iotguru.credential.network.CredentialService
import live.iotguru.credential.ui.CredentialPresenter
import live.iotguru.dashboard.di.DashboardActivityModule
import live.iotguru.dashboard.ui.DashboardPresenter
import live.iotguru.di.NetworkModule
import live.iotguru.plugin.dashboard.di.DashboardServiceModule

abstract class BasePresenter<out V: BaseView>(val view: @UnsafeVariance V) {
    private val injector: PresenterInjector = DaggerPresenterInjector
        .builder()
        .baseView(view)
        .dashboardActivityModule(DashboardActivityModule(view.getContext()))
        .networkModule(NetworkModule)
        .credentialSharedPreferencesModule(CredentialSharedPreferencesModule)
        .credentialServiceModule(CredentialServiceModule)
        .dashboardServiceModule(DashboardServiceModule)
        .build()

    lateinit var credentialService: CredentialService

    fun <T> coroutinesCallHelper (
        call: () -> Deferred<T>,
        onSuccess: (T) -> Unit
    ) : Job {
        // Sends errors to the view's generic error message when the caller gives no handler.
        return coroutinesCallHelper(call = call, onSuccess = onSuccess) {
            view.somethingHappened(it)
        }
    }

    fun <T> coroutinesCallHelper (
        call: () -> Deferred<T>,
        onSuccess: (T) -> Unit,
        onError: (Throwable) -> Unit
    ) : Job {
        // call() is invoked on the main thread and only its await suspends; finally hides the
        // loading indicator after success, error or cancellation alike.
        return GlobalScope.launch(Dispatchers.Main) {
            try {
                view.showLoading()
                val result = call().await()
                onSuccess.invoke(result)
            }
            catch (e: Throwable) {
                onError.invoke(e)
            }
            finally {
                view.hideLoading()
            }
        }
    }

    fun accessToken(refreshToken: String?) {
        // A null refresh token shows the credential error at once, without showing the loading
        // indicator.
        if (refreshToken == null) {
            view.showError(null, R.string.credential_error_other)
            return
        }
        view.showLoading()
        // Exceptions from the IO request or from the main-thread child travel up to this launch
        // and end here. The normal hideLoading is then skipped, so this handler hides the
        // indicator itself.
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            view.showError(throwable, R.string.something_happened_error)
            view.hideLoading()
        }
        // Request the token on the IO dispatcher, deliver the response on the main thread
        GlobalScope.launch(exceptionHandler) {
            val result = async(Dispatchers.IO) {
                credentialService.accessTokenAsync(refreshToken).await()
            }
            launch(Dispatchers.Main) {
                view.accessTokenResult(result.await())
                view.hideLoading()
            }
        }
    }

    /**
     * Runs after injector is set, because Kotlin runs property initializers and init blocks in
     * declaration order.
     */
    init {
        inject()
    }

    private fun inject() {
        // Presenters of any other type are not injected here.
        when (this) {
            is CredentialPresenter -> injector.inject(this)
            is DashboardPresenter -> injector.inject(this)
        }
    }

    open fun onViewCreated() {

    }

    open fun onViewDestroyed() {

    }
}
