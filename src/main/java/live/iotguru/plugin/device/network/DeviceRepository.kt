/*
 * In-memory cache of devices keyed by their UUID. Each update replaces any entry with the same id,
 * and devices whose id is null are skipped without notice.
 */
package live.iotguru.plugin.device.network

import java.util.UUID
import live.iotguru.network.domain.Device

class DeviceRepository {

    private val devices: MutableMap<UUID, Device> = mutableMapOf()

    fun getDevice(deviceId: UUID): Device? {
        return devices[deviceId]
    }

    fun getDeviceList(): List<Device> {
        // Returns a copy, so later updates do not change lists already handed out.
        return devices.values.toList()
    }

    fun updateDevice(newDevice: Device) {
        newDevice.deviceId?.let { devices[it] = newDevice }
    }

    fun updateDeviceList(newDevices: List<Device>) {
        for (newDevice in newDevices) {
            newDevice.deviceId?.let { devices[it] = newDevice }
        }
    }

}
