/*
 * Pairs a Device with a DeviceAlert in one immutable value.
 */
package live.iotguru.network.domain

data class DeviceAlertData(val device: Device, val deviceAlert: DeviceAlert)
