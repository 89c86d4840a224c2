/*
 * Retrofit interface for the device endpoints. Each call returns a Deferred Response, so callers
 * await it and must read the HTTP status code themselves to tell success from failure.
 */
package live.iotguru.plugin.device.network

import java.util.UUID
import kotlinx.coroutines.Deferred
import live.iotguru.network.domain.Device
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface DeviceService {

    @GET("device/list")
    fun listAsync(): Deferred<Response<List<Device>>>

    @POST("device/update")
    fun updateAsync(@Body device: Device): Deferred<Response<Device>>

    @GET("device/find/{deviceId}")
    fun findAsync(@Path("deviceId") deviceId: UUID): Deferred<Response<Device>>
}
