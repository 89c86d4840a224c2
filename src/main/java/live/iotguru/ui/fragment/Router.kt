/*
 * Matches URLs against patterns, returning parameters tagged Match or NoMatch, and dispatches a
 * URL; replace defaults to false.
 */
package live.iotguru.ui.fragment

interface Router {
    fun getParameters(pattern:String,url:String):Parameters
    fun dispatch(url:String, replace:Boolean = false)
    sealed class Parameters {
        class Match(val parameters:Map<String,String>):Parameters()
        class NoMatch(val parameters:Map<String,String>):Parameters()
    }
}
