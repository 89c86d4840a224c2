/*
 * Describes the node REST calls for Retrofit, with paths relative to the Retrofit base URL. Each
 * call returns a Deferred Response, so the caller reads HTTP error codes from the response status.
 */
package live.iotguru.plugin.node.network

import java.util.UUID

import kotlinx.coroutines.Deferred

import live.iotguru.network.domain.Node

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface NodeService {
    @GET("node/listByUser/{userShortId}")
    fun listAsync(@Path("userShortId") userShortId: String): Deferred<Response<List<Node>>>

    @GET("node/find/{nodeId}")
    fun findAsync(@Path("nodeId") nodeId: UUID): Deferred<Response<Node>>

    @POST("node/update")
    fun updateAsync(@Body node: Node): Deferred<Response<Node>>
}
