package live.iotguru.plugin.field.network

/**
 * Cache of the field plugin; the node screens keep their fields in the node repository, so it
 * holds nothing yet.
 */
class FieldRepository
