package live.iotguru.network.domain

/**
 * The data that surrounds a field alert: its device, its node and the alert itself.
 */
data class FieldAlertData (
    val device: Device,
    val node: Node,
    val fieldAlert: FieldAlert
)
