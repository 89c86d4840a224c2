package live.iotguru.chart.data

import live.iotguru.chart.configuration.Configuration

/**
 * Entry interface
 * You can implement Entry interface to create custom data type
 */
interface Entry {

    /**
     * This method is being called for every entry and usually process data in configuration object
     * for the need to display.
     */
    fun process(configuration: Configuration)

}
