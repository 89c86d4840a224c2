package live.iotguru.plugin.field.network

import kotlinx.coroutines.Deferred
import live.iotguru.network.domain.Field
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface FieldService {
    /**
     * Creates the field on its node, or updates it when the node has it already.
     */
    @POST("field/update")
    fun updateAsync(@Body field: Field): Deferred<Response<Field>>
}
