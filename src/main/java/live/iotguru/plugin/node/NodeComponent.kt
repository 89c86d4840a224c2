/*
 * Declares the Dagger entry points for the node plugin. It hands out the four node screens and
 * injects into a NodePlugin.
 */
package live.iotguru.plugin.node

import live.iotguru.plugin.node.ui.NodeAddFieldFragment
import live.iotguru.plugin.node.ui.NodeAddFragment
import live.iotguru.plugin.node.ui.NodeDetailsFragment
import live.iotguru.plugin.node.ui.NodeListFragment

interface NodeComponent {
    fun detailsFragment(): NodeDetailsFragment

    fun listFragment(): NodeListFragment

    fun addFragment(): NodeAddFragment

    fun addFieldFragment(): NodeAddFieldFragment

    fun inject(plugin: NodePlugin)
}
