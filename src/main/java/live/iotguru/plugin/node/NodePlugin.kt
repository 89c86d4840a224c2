/*
 * Maps a navigation URL to one of the node screens. Each plugin instance builds its own Dagger
 * component once, passing itself and its router into NodeModule. getRoute then tries four URL
 * patterns in turn and gives the first match's captured parameters to a fragment taken from that
 * component. It returns null when no pattern matches.
 */
package live.iotguru.plugin.node

import live.iotguru.credential.di.CredentialServiceModule
import live.iotguru.di.NetworkModule
import live.iotguru.plugin.field.di.FieldServiceModule
import live.iotguru.plugin.node.di.NodeServiceModule
import live.iotguru.ui.fragment.Plugin
import live.iotguru.ui.fragment.Router
import live.iotguru.ui.fragment.ScreenFragment

class NodePlugin(private val router: Router): Plugin {
    private val component: NodeComponent = DaggerNodeComponent.builder()
        .credentialServiceModule(CredentialServiceModule)
        .networkModule(NetworkModule)
        .fieldServiceModule(FieldServiceModule)
        .nodeModule(NodeModule(this, router))
        .nodeServiceModule(NodeServiceModule)
        .build()

    override fun getRoute(url: String): ScreenFragment? {
        router.getParameters("/node/list", url).let { parameters ->
            if (parameters is Router.Parameters.Match) {
                return component.listFragment().setParameters(parameters.parameters)
            }
        }
        router.getParameters("/node/add", url).let { parameters ->
            if (parameters is Router.Parameters.Match) {
                return component.addFragment().setParameters(parameters.parameters)
            }
        }
        // The two nodeId patterns come after the fixed paths, and addField comes before the
        // generic one. The .* in the generic pattern could also capture list, add, or an id
        // followed by /addField.
        router.getParameters("/node/(?<nodeId>.*)/addField", url).let { parameters ->
            if (parameters is Router.Parameters.Match) {
                return component.addFieldFragment().setParameters(parameters.parameters)
            }
        }
        router.getParameters("/node/(?<nodeId>.*)", url).let { parameters ->
            if (parameters is Router.Parameters.Match) {
                return component.detailsFragment().setParameters(parameters.parameters)
            }
        }
        return null
    }
}
