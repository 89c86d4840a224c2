/*
 * Declares the Retrofit endpoints for loading measurements; each method fills its path template
 * from the @Path arguments and returns a Deferred HTTP response for the caller to await.
 */
package live.iotguru.plugin.measurement.network

import kotlinx.coroutines.Deferred
import live.iotguru.network.domain.Measurement
import live.iotguru.network.domain.MeasurementSeries
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface MeasurementService {

    /**
     * Loads measurement series by node id; for example nodeId "n1", fieldName "temp",
     * granulationName "DAY" and items 288 request measurement/loadByNodeId/n1/temp/DAY/288
     * relative to the Retrofit base URL.
     */
    @GET("measurement/loadByNodeId/{nodeId}/{fieldName}/{granulationName}/{items}")
    fun loadByNodeIdAsync(
        @Path("nodeId") nodeId: String,
        @Path("fieldName") fieldName: String,
        @Path("granulationName") granulationName: String,
        @Path("items") items: Int
    ): Deferred<Response<List<MeasurementSeries>>>

    /**
     * Same path shape and result type as loadByNodeIdAsync, but keyed by a node key instead of a
     * node id.
     */
    @GET("measurement/loadByNodeKey/{nodeKey}/{fieldName}/{granulationName}/{items}")
    fun loadByNodeKeyAsync(
        @Path("nodeKey") nodeKey: String,
        @Path("fieldName") fieldName: String,
        @Path("granulationName") granulationName: String,
        @Path("items") items: Int
    ): Deferred<Response<List<MeasurementSeries>>>

    /**
     * Returns a single Measurement rather than a list, and takes no granulation or item count.
     */
    @GET("measurement/loadLastMeasurement/{nodeKey}/{fieldName}")
    fun loadFloatValueAsync(
        @Path("nodeKey") nodeKey: String,
        @Path("fieldName") fieldName: String
    ): Deferred<Response<Measurement>>

}
