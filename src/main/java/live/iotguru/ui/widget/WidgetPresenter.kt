/*
 * Runs widget network calls on the main dispatcher behind a loading indicator and loads node lists
 * for widget settings. coroutinesCallHelper wraps any call that returns a Deferred Retrofit
 * response. It shows loading, awaits the response and handles a 401 by refreshing the access token
 * and retrying once. It then sends the result to onSuccess, or any exception to onError. nodeList
 * builds on it, caching successful lists in the node repository, and CommonParams reads and writes
 * the shared widget parameters in a configuration's string map.
 */
package live.iotguru.ui.widget

import android.content.Intent

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import live.iotguru.credential.network.CredentialService
import live.iotguru.credential.ui.CredentialActivity
import live.iotguru.di.AccessToken
import live.iotguru.network.domain.Node
import live.iotguru.plugin.dashboard.domain.WidgetConfiguration
import live.iotguru.plugin.node.network.NodeRepository
import live.iotguru.plugin.node.network.NodeService

import retrofit2.Response

abstract class WidgetPresenter(
    private val credentialService: CredentialService,
    private val nodeService: NodeService,
    private val nodeRepository: NodeRepository
) {

    /**
     * Defaults the error handler to reporting the throwable through the view.
     */
    fun <T> coroutinesCallHelper(
        widgetView: WidgetView,
        callAsync: () -> Deferred<Response<T>>,
        onSuccess: (Response<T>) -> Unit
    ): Job {
        return coroutinesCallHelper(widgetView, callAsync, onSuccess, {
            widgetView.somethingHappened(it)
        })
    }

    /**
     * Launched in GlobalScope, so the job outlives the view unless the returned Job is cancelled.
     */
    fun <T> coroutinesCallHelper(
        widgetView: WidgetView,
        callAsync: () -> Deferred<Response<T>>,
        onSuccess: (Response<T>) -> Unit,
        onError: (Throwable) -> Unit
    ) = GlobalScope.launch(Dispatchers.Main) {
        try {
            widgetView.showLoading()

            val response = callAsync().await()
            // A refresh is tried only when a refresh token exists; a 401 without one goes straight
            // to onSuccess.
            if (AccessToken.refreshToken != null && response.code() == 401) {
                // refresh token
                val refreshTokenResponse = credentialService.accessTokenAsync(AccessToken.refreshToken!!).await()
                if (refreshTokenResponse.code() == 200) {
                    AccessToken.accessToken = refreshTokenResponse.body()

                    // callAsync is invoked again for a fresh request, and the retried response
                    // reaches onSuccess whatever its code.
                    onSuccess(callAsync().await())
                } else {
                    // A failed refresh sends the user to sign in, and onSuccess is never called.
                    widgetView.startActivity(Intent(widgetView.context, CredentialActivity::class.java))
                }
            } else {
                onSuccess(response)
            }
        } catch (t: Throwable) {
            onError(t)
        } finally {
            widgetView.hideLoading()
        }
    }

    fun nodeList(view: WidgetSettingsView, userShortId: String) {

        coroutinesCallHelper(view, {
            nodeService.listAsync(userShortId)
        }
        ) { response ->
            when (response.code()) {
                200 -> {
                    val nodeList = response.body()
                    when (nodeList) {
                        null -> {
                            view.somethingHappened()
                        }
                        else -> {
                            nodeRepository.updateNodeList(nodeList)

                            view.renderNodeList(nodeList)
                        }
                    }
                }
                401 -> {
                    view.somethingHappened()
                }
                else -> {
                    view.somethingHappened()
                }
            }
        }

        // Cached nodes render while the request is still pending; a successful response renders
        // again.
        nodeRepository.getNodeList().let {
            if (it.isNotEmpty()) {
                view.renderNodeList(it)
            }
        }
    }

    abstract class CommonParams(widgetConfiguration: WidgetConfiguration) {
        /**
         * A missing nodeKey or fieldName makes !! throw, so construction needs both keys.
         */
        var nodeKey: String = widgetConfiguration.params["nodeKey"]!!
        var fieldName: String = widgetConfiguration.params["fieldName"]!!
        /**
         * Missing or non-numeric values fall back to 0, e.g. "30" gives 30 and "abc" gives 0.
         */
        var autoRefresh: Int = widgetConfiguration.params["autoRefresh"]?.toIntOrNull() ?: 0

        open fun save(widgetConfiguration: WidgetConfiguration) {
            widgetConfiguration.params["nodeKey"] = nodeKey
            widgetConfiguration.params["fieldName"] = fieldName
            widgetConfiguration.params["autoRefresh"] = autoRefresh.toString()
        }
    }
}
