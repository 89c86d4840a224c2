/*
 * Declares the Retrofit endpoint that posts a dashboard to dashboard/save and returns the response
 * as a coroutine Deferred.
 */
package live.iotguru.plugin.dashboard.network

import kotlinx.coroutines.Deferred

import live.iotguru.network.domain.Dashboard

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface DashboardService {
    @POST("dashboard/save")
    fun saveAsync(@Body dashboard: Dashboard): Deferred<Response<Dashboard>>
}
