/*
 * Loads the node list for a user short id through NodeService.listAsync inside the inherited
 * coroutinesCallHelper and routes the outcome to NodeListFragment. A 200 reply with a body goes to
 * renderNodeList, which displays and caches it. A null body or an unlisted status calls
 * somethingHappened.
 */
package live.iotguru.plugin.node.ui

import android.content.Intent

import live.iotguru.credential.network.CredentialService
import live.iotguru.credential.ui.CredentialActivity
import live.iotguru.plugin.node.network.NodeService
import live.iotguru.ui.fragment.FragmentPresenter

class NodeListPresenter(
        credentialService: CredentialService,
        private val nodeService: NodeService
) : FragmentPresenter(credentialService) {

    fun nodeList(fragment: NodeListFragment, userShortId: String) {
        coroutinesCallHelper(
                fragment,
                { nodeService.listAsync(userShortId) },
                { response ->
                    when (response.code()) {
                        200 -> {
                            val nodeList = response.body()
                            if (nodeList == null) {
                                fragment.somethingHappened()
                            } else {
                                fragment.renderNodeList(nodeList)
                            }
                        }
                        401 -> {
                            // An unauthorized reply opens CredentialActivity and passes
                            // "/node/list" as the backUrl extra, instead of showing an error.
                            val intent = Intent(fragment.context, CredentialActivity::class.java)
                            intent.putExtra("backUrl", "/node/list")

                            fragment.startActivity(intent)
                        }
                        else -> {
                            fragment.somethingHappened()
                        }
                    }
                }
        )
    }
}
