/*
 * Plugins resolve a URL to a screen fragment, or null otherwise.
 */
package live.iotguru.ui.fragment

interface Plugin {
     fun getRoute(url: String):ScreenFragment?
}
