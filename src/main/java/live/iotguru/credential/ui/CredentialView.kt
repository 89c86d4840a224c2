/*
 * Callbacks the credential presenter invokes with each server Response, plus
 * checkTokenResultFailed for when no token is stored.
 */
package live.iotguru.credential.ui

import live.iotguru.ui.BaseView
import retrofit2.Response

interface CredentialView : BaseView {

    fun checkTokenResult(response: Response<String>)

    fun checkTokenResultFailed()

    fun refreshTokenResult(response: Response<String>)

    fun signUpResult(response: Response<String>)

    fun passwordResetResult(response: Response<String>)
}
