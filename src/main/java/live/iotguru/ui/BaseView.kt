/*
 * Contract between presenters and screens: somethingHappened defaults to showError with the
 * generic message, and accessTokenResult receives the raw token response produced by
 * BasePresenter.accessToken.
 */
package live.iotguru.ui

import android.content.Context

import live.iotguru.R

import retrofit2.Response

interface BaseView {
    fun showMessage(messageResId: Int)
    fun showError(t: Throwable?, errorResId: Int)
    fun somethingHappened(t: Throwable? = null) {
        showError(t, R.string.something_happened_error)
    }
    fun getContext(): Context
    fun showLoading()
    fun hideLoading()
    fun accessTokenResult(response: Response<String>)
}
