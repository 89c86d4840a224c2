/*
 * Adds only a nested Params holder to the shared WidgetPresenter, reading the label text from a
 * widget configuration's params map and writing it back on save.
 */
package live.iotguru.widget.common.label.ui

import javax.inject.Inject
import live.iotguru.credential.network.CredentialService
import live.iotguru.plugin.dashboard.domain.WidgetConfiguration
import live.iotguru.plugin.node.network.NodeRepository
import live.iotguru.plugin.node.network.NodeService
import live.iotguru.ui.widget.WidgetPresenter

class CommonLabelPresenter @Inject constructor(
    credentialService: CredentialService,
    nodeService: NodeService,
    nodeRepository: NodeRepository
) : WidgetPresenter(credentialService, nodeService, nodeRepository) {

    class Params(widgetConfiguration: WidgetConfiguration) : WidgetPresenter.CommonParams(widgetConfiguration) {
        /**
         * The "!!" throws if the configuration lacks a "labelText" entry, so every configuration
         * passed here must already carry one.
         */
        var labelText = widgetConfiguration.params["labelText"]!!

        override fun save(widgetConfiguration: WidgetConfiguration) {
            super.save(widgetConfiguration)
            widgetConfiguration.params["labelText"] = labelText
        }
    }

}
