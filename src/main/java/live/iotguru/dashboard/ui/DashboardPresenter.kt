/*
 * Sends a messaging token to the backend through credentialService and passes the Response to the
 * view's messageTokenResult.
 */
package live.iotguru.dashboard.ui

import live.iotguru.ui.BasePresenter
import retrofit2.Response

class DashboardPresenter(dashboardView: DashboardView) : BasePresenter<DashboardView>(dashboardView) {
    fun messageToken(messageToken: String) {
        coroutinesCallHelper({ credentialService.messageTokenAsync(messageToken) }, { response: Response<String> -> view.messageTokenResult(response) })
    }
}
