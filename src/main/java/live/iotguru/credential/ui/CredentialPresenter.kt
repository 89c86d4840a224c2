/*
 * Drives the credential screen's server calls and passes each Response to the matching
 * CredentialView callback. checkToken reads the saved preferences to pick a path. A saved access
 * token is put in AccessToken and checked. A saved refresh token alone is handed to accessToken.
 * Having neither ends in checkTokenResultFailed. The other methods each wrap one credentialService
 * call in coroutinesCallHelper, whose second lambda forwards the result to the view.
 */
package live.iotguru.credential.ui

import android.content.SharedPreferences
import live.iotguru.di.AccessToken
import live.iotguru.ui.BasePresenter
import retrofit2.Response

class CredentialPresenter(credentialView: CredentialView) : BasePresenter<CredentialView>(credentialView) {
    fun checkToken(preferences: SharedPreferences) {
        val accessToken: String? = preferences.getString("accessToken", null)

        // If access token is not saved, but refresh is saved try to request a new access token from backend.
        if (accessToken == null) {
            val refreshToken: String? = preferences.getString("refreshToken", null)
            if (refreshToken == null) {
                view.checkTokenResultFailed()
            } else {
                accessToken(refreshToken)
            }
        } else {
            // Stored in the shared holder before the check call is issued.
            AccessToken.accessToken = accessToken
            coroutinesCallHelper({ credentialService.checkTokenAsync() }, { response: Response<String> -> view.checkTokenResult(response) })
        }
    }

    fun refreshToken(email: String, password: String) {
        coroutinesCallHelper({ credentialService.refreshTokenAsync(email, password) }, { response: Response<String> -> view.refreshTokenResult(response) })
    }

    fun signUp(email: String, password: String) {
        coroutinesCallHelper({ credentialService.signUpAsync(email, password) }, { response: Response<String> -> view.signUpResult(response) })
    }

    fun passwordReset(email: String) {
        coroutinesCallHelper({ credentialService.passwordResetAsync(email) }, { response: Response<String> -> view.passwordResetResult(response) })
    }
}
