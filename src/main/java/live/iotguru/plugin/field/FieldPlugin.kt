package live.iotguru.plugin.field

/**
 * The field plugin's entry in its Dagger graph. Fields have no screens of their own: they are
 * added under the node routes, so nothing routes through it.
 */
class FieldPlugin
