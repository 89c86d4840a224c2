/*
 * Declares a Retrofit GET call to the mqtt/send path that returns the HTTP response
 * asynchronously.
 */
package live.iotguru.network

import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface MqttService {
    /**
     * Each argument fills one URL path segment, and the response body is dropped as Unit.
     */
    @GET("mqtt/send/{nodeKey}/{field}/{message}")
    fun sendAsync(@Path("nodeKey") nodeKey: String, @Path("field") field: String, @Path("message") message: String): Deferred<Response<Unit>>
}
