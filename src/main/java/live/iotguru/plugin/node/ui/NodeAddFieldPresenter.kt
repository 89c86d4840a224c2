/*
 * Sends a new field for a node to the field service and reports the outcome to the
 * NodeAddFieldFragment that asked for it.
 */
package live.iotguru.plugin.node.ui

import java.net.HttpURLConnection
import java.util.UUID

import live.iotguru.credential.network.CredentialService
import live.iotguru.network.domain.Field
import live.iotguru.plugin.field.network.FieldService
import live.iotguru.ui.fragment.FragmentPresenter

class NodeAddFieldPresenter constructor(credentialService: CredentialService, private val fieldService: FieldService): FragmentPresenter(
    credentialService
) {
    fun addField(fragment: NodeAddFieldFragment, nodeId: UUID, fieldName: String) {
        // The entered name fills both the third and fourth constructor arguments. Every other
        // value except nodeId comes from Field.EMPTY.
        val field = Field(
            nodeId, Field.EMPTY.nodeShortId, fieldName, fieldName,
            Field.EMPTY.displayOffset, Field.EMPTY.input,
            Field.EMPTY.lastUpdate, Field.EMPTY.offset,
            Field.EMPTY.output, Field.EMPTY.publicity,
            Field.EMPTY.retention, Field.EMPTY.userId,
            Field.EMPTY.userShortId
        )
        coroutinesCallHelper(fragment, { fieldService.updateAsync(field) }, { response ->
            when (response.code()) {
                HttpURLConnection.HTTP_OK -> {
                    when (val field = response.body()) {
                        null -> fragment.somethingHappened()
                        else -> fragment.renderNodeAddField(field)
                    }
                }
                HttpURLConnection.HTTP_UNAUTHORIZED -> {
                    fragment.somethingHappened()
                }
                else -> {
                    fragment.somethingHappened()
                }
            }
        })
    }
}
