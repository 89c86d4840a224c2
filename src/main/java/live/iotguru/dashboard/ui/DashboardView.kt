/*
 * Callback receiving the backend Response after a messaging token upload.
 */
package live.iotguru.dashboard.ui

import live.iotguru.ui.BaseView
import retrofit2.Response

interface DashboardView : BaseView {
    fun messageTokenResult(response: Response<String>)
}
