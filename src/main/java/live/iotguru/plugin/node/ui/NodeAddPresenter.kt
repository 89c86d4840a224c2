/*
 * Sends a new node to NodeService through FragmentPresenter's coroutinesCallHelper and passes the
 * response back to NodeAddFragment. Only an HTTP 200 with a non-null body reaches renderNodeAdd;
 * any other code, a 401 or an empty 200 falls through to somethingHappened.
 */
package live.iotguru.plugin.node.ui

import java.net.HttpURLConnection

import live.iotguru.credential.network.CredentialService
import live.iotguru.network.domain.Node
import live.iotguru.plugin.node.network.NodeService
import live.iotguru.ui.fragment.FragmentPresenter

class NodeAddPresenter constructor(credentialService: CredentialService,
                                   private val nodeService: NodeService) : FragmentPresenter(credentialService) {


    fun add(fragment: NodeAddFragment, addNode: Node) {

        coroutinesCallHelper(fragment, { nodeService.updateAsync(node = addNode) },
                {
                    when (it.code()) {
                        HttpURLConnection.HTTP_OK -> {
                            it.body()?.let {
                                fragment.renderNodeAdd(it)
                                // Returning from the lambda here is what skips the fallback below;
                                // without it a success would also report a failure.
                                return@coroutinesCallHelper
                            }
                        }
                        HttpURLConnection.HTTP_UNAUTHORIZED -> {
                            //TODO: handle unauthorized
                        }
                    }
                    fragment.somethingHappened()
                })
    }

}
