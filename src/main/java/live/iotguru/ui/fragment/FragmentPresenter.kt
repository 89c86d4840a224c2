/*
 * Base for fragment presenters: it runs a network call on the main dispatcher and shows a loading
 * indicator around it. On a 401 it refreshes the access token once and retries. The short overload
 * sends thrown errors to the fragment's somethingHappened. The returned Job lets callers cancel.
 */
package live.iotguru.ui.fragment

import android.content.Intent
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import live.iotguru.credential.network.CredentialService
import live.iotguru.credential.ui.CredentialActivity
import live.iotguru.di.AccessToken
import retrofit2.Response

abstract class FragmentPresenter(val credentialService: CredentialService) {

    fun <T> coroutinesCallHelper(fragment: ScreenFragment, call: () -> Deferred<Response<T>>, onSuccess: (Response<T>) -> Unit): Job {
        return coroutinesCallHelper(fragment, call, {
            onSuccess(it)
        }, {
            fragment.somethingHappened(it)
        })
    }

    fun <T> coroutinesCallHelper(fragment: ScreenFragment, call: () -> Deferred<Response<T>>, onSuccess: (Response<T>) -> Unit, onError: (Throwable) -> Unit): Job {
        return GlobalScope.launch(Dispatchers.Main) {
            try {
                fragment.runOnActivity {
                    fragment.showLoading()
                }
                val response = call().await()
                when {
                    // With no refresh token stored, the response goes to onSuccess whatever its
                    // code, including 401.
                    AccessToken.refreshToken == null -> onSuccess(response)
                    // Unauthorized: refresh the access token and repeat the call, or ask for credentials again
                    response.code() == 401 -> {
                        val refreshResponse = credentialService.accessTokenAsync(AccessToken.refreshToken!!).await()
                        if (refreshResponse.code() == 200) {
                            AccessToken.accessToken = refreshResponse.body()
                            // The factory is invoked again to make a fresh request, and the
                            // retried response reaches onSuccess whatever its code.
                            onSuccess(call().await())
                        } else {
                            // When the refresh fails, onSuccess is never called and the user is
                            // sent to the credential screen instead.
                            val intent = Intent(fragment.context, CredentialActivity::class.java)
                            fragment.startActivity(intent)
                        }
                    }
                    else -> onSuccess(response)
                }
            } catch (throwable: Throwable) {
                onError(throwable)
            } finally {
                // Runs after success, error or cancellation alike, so the loading indicator is
                // always hidden.
                fragment.runOnActivity {
                    fragment.hideLoading()
                }
            }
        }
    }
}
