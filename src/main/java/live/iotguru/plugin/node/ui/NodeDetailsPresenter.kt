/*
 * Fetches a single node by id and hands the result to the details fragment through the inherited
 * coroutinesCallHelper, which takes the request lambda and a response handler. The handler
 * switches on the HTTP status code. A 200 reply with a body renders the node. A 200 reply with a
 * null body, a 401, or any other status all end in the fragment's somethingHappened.
 */
package live.iotguru.plugin.node.ui

import java.util.UUID

import live.iotguru.credential.network.CredentialService
import live.iotguru.plugin.node.network.NodeService
import live.iotguru.ui.fragment.FragmentPresenter

class NodeDetailsPresenter(
        credentialService: CredentialService,
        private val nodeService: NodeService
) : FragmentPresenter(credentialService) {

    fun find(fragment: NodeDetailsFragment, nodeId: UUID) {
        coroutinesCallHelper(
                fragment,
                { nodeService.findAsync(nodeId) },
                { response ->
                    when (response.code()) {
                        200 -> {
                            val node = response.body()
                            if (node == null) {
                                fragment.somethingHappened()
                            } else {
                                fragment.renderNodeDetails(node)
                            }
                        }
                        // Unlike NodeListPresenter, an unauthorized reply here does not open the
                        // credential screen. It is treated like any other failure.
                        401 -> {
                            fragment.somethingHappened()
                        }
                        else -> {
                            fragment.somethingHappened()
                        }
                    }
                }
        )
    }
}
