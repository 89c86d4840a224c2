package live.iotguru.plugin.measurement.ui

import live.iotguru.credential.network.CredentialService
import live.iotguru.plugin.measurement.network.MeasurementService
import live.iotguru.ui.fragment.FragmentPresenter

/**
 * FragmentPresenter of the [MeasurementFragment].
 *
 * @param credentialService the credential service.
 * @param measurementService the service to load the measurements.
 *
 * @see FragmentPresenter
 * @see MeasurementFragment
 *
 */
class MeasurementPresenter(
    credentialService: CredentialService,
    private val measurementService: MeasurementService
) :
    FragmentPresenter(credentialService) {

    /**
     * Load the measurement data by node and field through the [MeasurementService] in a Coroutines.
     * Call [MeasurementFragment.renderMeasurement] method to update the [MeasurementFragment].
     *
     * @param fragment  the fragment to update when the data has been loaded
     * @param nodeId        the node id to retrieve the data
     * @param field         the field to retrieve the data
     * @param granulation   the granulation of the data
     * @param items         the number of items to retrieve
     *
     * @see MeasurementFragment.renderMeasurement
     */
    fun loadByNodeId(
        fragment: MeasurementFragment,
        nodeId: String,
        field: String,
        granulation: String,
        items: Int
    ) {
        // The first lambda starts the request; the second handles the response. Both the success
        // and the failure paths report to the same fragment.
        coroutinesCallHelper(
            fragment,
            { measurementService.loadByNodeIdAsync(nodeId, field, granulation, items) },
            { response ->
                when (response.code()) {
                    200 -> {
                        val model = response.body()
                        if (!model.isNullOrEmpty()) {
                            // Only the first series in the list is rendered.
                            fragment.renderMeasurement(granulation, model[0])
                        } else {
                            // A 200 response without a body or with no series is reported like
                            // an error.
                            fragment.somethingHappened()
                        }
                    }
                    // Unauthorized is a separate branch but currently ends the same way as any
                    // other non-200 code.
                    401 -> {
                        fragment.somethingHappened()
                    }
                    else -> {
                        fragment.somethingHappened()
                    }
                }
            })
    }
}
