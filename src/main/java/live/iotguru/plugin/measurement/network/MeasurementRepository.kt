/*
 * Declares an empty measurement repository class, which the Dagger module constructs directly.
 */
package live.iotguru.plugin.measurement.network

class MeasurementRepository
