/*
 * Hosts the main screen after sign-in: a toolbar with a navigation drawer, a content frame driven
 * by DefaultRouter, and a header showing the stored email and a version line. Drawer items either
 * dispatch a route path, open an external page, or log out by clearing stored credentials and
 * starting CredentialActivity. During onCreate it also fetches the Firebase messaging token and,
 * when an access token is already set, gives it to DashboardPresenter. messageTokenResult then
 * handles the reply and falls back to the refresh token on 403. addFragment swaps a ScreenFragment
 * into the fragmentContent container and logs it to analytics.
 */
package live.iotguru.dashboard.ui

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.iid.FirebaseInstanceId
import live.iotguru.R
import live.iotguru.credential.di.CredentialSharedPreferencesModule
import live.iotguru.credential.ui.CredentialActivity
import live.iotguru.di.AccessToken
import live.iotguru.ui.BaseActivity
import live.iotguru.ui.DefaultRouter
import live.iotguru.ui.fragment.ScreenFragment
import retrofit2.Response
import timber.log.Timber

class DashboardActivity : BaseActivity<DashboardPresenter>(), DashboardView {


    /**
     * Assigned first thing in onCreate. addFragment logs every screen through it, so calling
     * addFragment before onCreate would throw UninitializedPropertyAccessException.
     */
    lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun hideLoading() {

    }

    override fun showLoading() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        setContentView(R.layout.activity_dashboard)

        setSupportActionBar(findViewById<Toolbar>(R.id.dashboardToolbar))
        val actionbar = supportActionBar
        // The home button shows the menu icon, and onOptionsItemSelected makes it open the drawer
        // instead of navigating up.
        actionbar?.setDisplayHomeAsUpEnabled(true)
        actionbar?.setHomeAsUpIndicator(R.drawable.ic_menu)

        val preferences = CredentialSharedPreferencesModule.provideSharedPreferences(this)

        val emailHeader = findViewById<NavigationView>(R.id.navigationView)
                .getHeaderView(0)
                .findViewById<TextView>(R.id.navigation_header_email)

        // Shows unknown when no email key is stored.
        emailHeader.text = preferences.getString("email", "unknown")

        val versionHeader = findViewById<NavigationView>(R.id.navigationView)
                .getHeaderView(0)
                .findViewById<TextView>(R.id.navigation_header_version)

        versionHeader.text = String.format(getString(R.string.dashboard_version), "1.0.0-69", "release")

        // Routes url paths to the dashboard fragments.
        val router = DefaultRouter(this, findViewById(R.id.dashboardContentFrame))

        // Incomming intent contain the url path to find the proper copmonent to route to.
        if (intent.getStringExtra("routingUrl") == null) {
            // With no routingUrl extra, the root path is shown.
            router.dispatch("/", true)
        } else {
            router.dispatch(intent.getStringExtra("routingUrl"), true)
        }

        // Each item runs its action, then is marked checked and the drawer closes. Returning true
        // tells NavigationView the selection was handled, so external links and logout also end up
        // checked.
        findViewById<NavigationView>(R.id.navigationView).setNavigationItemSelectedListener { menuItem ->
            when (menuItem.itemId) {
                R.id.drawer_item_dashboard -> {
                    router.dispatch("/", true)
                }

                R.id.drawer_item_node_list -> {
                    router.dispatch("/node/list", true)
                }

                R.id.drawer_item_device_list -> {
                    router.dispatch("/device/list", true)
                }

                R.id.drawer_item_measurement_daily -> {
                    router.dispatch("/measurement/4a9f0280-00cd-11e7-832f-2b6139351b1b/temperature", true)
                }

                R.id.drawer_item_facebook -> {
                    try {
                        // getPackageInfo throws when the Facebook app is not installed, so the
                        // catch falls back to the web page.
                        packageManager.getPackageInfo("com.facebook.katana", 0)
                        intent = Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000000"))
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    } catch (e: Exception) {
                        intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleBrandPage"))
                    }
                    startActivity(intent)
                }

                R.id.drawer_item_twitter -> {
                    try {
                        // Same pattern: the app URI is used only if this lookup succeeds,
                        // otherwise the web profile opens.
                        packageManager.getPackageInfo("com.twitter.android", 0)
                        intent = Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=1000000000000000000"))
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    } catch (e: Exception) {
                        intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/examplebrand"))
                    }
                    startActivity(intent)
                }

                R.id.drawer_item_forum -> {
                    // Forum and website open through a plain view intent with no installed-app
                    // check.
                    intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://forum.examplebrand.example"))
                    startActivity(intent)
                }

                R.id.drawer_item_website -> {
                    intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://examplebrand.example"))
                    startActivity(intent)
                }

                R.id.drawer_item_logout -> {
                    startLogoutFlow()
                }

            }
            menuItem.isChecked = true
            findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawers()
            true
        }


        // The messaging token is sent only when the task succeeds, the token is non-null and
        // AccessToken.accessToken is already set. Otherwise the outcome is only logged.
        val instanceId = FirebaseInstanceId.getInstance()
        instanceId.instanceId.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val messageToken = task.result?.token
                if (messageToken == null) {
                    Timber.i("Message token is null...")
                    return@addOnCompleteListener
                }
                if (AccessToken.accessToken == null) {
                    Timber.i("Access token is null...")
                    return@addOnCompleteListener

                }

                presenter.messageToken(messageToken)

            } else {
                Timber.e(task.exception, "${task.exception}")
            }
        }


        // Create important notification channel in Android Oreo and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Three channels are created with max, default and low importance, all with vibration
            // on. Notifications must name one of these IDs to be shown in that channel.
            createNotificationChannel("live.iotguru.notification.important", "Important notifications", "Important notifications", NotificationManager.IMPORTANCE_MAX)

            // Create repeated notification channel in Android Oreo and above.
            createNotificationChannel("live.iotguru.notification.repeated", "Repeats notifications", "Repeated notifications", NotificationManager.IMPORTANCE_DEFAULT)

            // Create news notification channel in Android Oreo and above.
            createNotificationChannel("live.iotguru.notification.news", "News notifications", "News notifications", NotificationManager.IMPORTANCE_LOW)
        }

        // Called last, after the layout, router, listeners and channels are set up.
        presenter.onViewCreated()
    }

    override fun messageTokenResult(response: Response<String>) {
        // Only 403 triggers recovery. 200 does nothing, and any other code shows a snackbar; for
        // example, a 500 reply shows the notification-failed message.
        when (response.code()) {
            // Updateing messagetoken on backend succeded.
            200 -> {
                // No UX needed at this point.
            }
            403 -> {
                // Request a new access token using the refresh token.
                val preferences = CredentialSharedPreferencesModule.provideSharedPreferences(this)
                // Passes null when no refresh token is stored. The messaging token is not resent
                // from this method.
                presenter.accessToken(preferences.getString("refreshToken", null))
            }
            else -> {
                Snackbar.make(findViewById(R.id.dashboardToolbar), R.string.plugin_dashboard_notification_failed, Snackbar.LENGTH_LONG).show()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(Gravity.START)
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        // Back first unwinds fragments pushed with replace = false. Only when the back stack is
        // empty does the activity itself handle back.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            super.onBackPressed()
        }
    }

    fun addFragment(fragment: Fragment?, replace: Boolean = true) {
        // A null fragment is ignored. A fragment that is not a ScreenFragment makes the cast throw
        // ClassCastException.
        var f = fragment ?: return
        f = f as ScreenFragment
        f.setToolBar(findViewById(R.id.dashboardToolbar))

        // Log this view.
        val analyticsBundle = Bundle()
        analyticsBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, f.javaClass.name)
        analyticsBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "fragment")
        // Every shown screen is logged as a SELECT_CONTENT event named by its full class name.
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, analyticsBundle)

        val ft = supportFragmentManager.beginTransaction()
        ft.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
        if (replace) {
            // replace = true clears the whole back stack and installs the fragment as the new
            // root, so back from it leaves the activity. replace = false pushes the transaction
            // under the fragment's simple class name, so back returns to the previous screen.
            supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            ft.replace(R.id.fragmentContent, fragment)
        } else {
            ft.replace(R.id.fragmentContent, fragment)
            ft.addToBackStack(f.javaClass.simpleName)
        }
        ft.commit()
    }

    override fun showError(t: Throwable?, errorResId: Int) {
        // The throwable is logged only when present; the message is shown either way.
        if (t != null) {
            Timber.e(t, getString(errorResId))
        }
        // Stays until dismissed. The empty action only gives the user a button that closes it.
        val snackBar = Snackbar.make(findViewById(R.id.dashboardToolbar), errorResId, Snackbar.LENGTH_INDEFINITE)
        snackBar.setAction(R.string.something_happened_action) { }
        snackBar.show()
    }

    override fun showMessage(messageResId: Int) {
        Snackbar.make(findViewById(R.id.dashboardToolbar), messageResId, Snackbar.LENGTH_LONG).show()
    }

    override fun presenter(): DashboardPresenter {
        // A new presenter bound to this activity as its view.
        return DashboardPresenter(this)
    }

    private fun createNotificationChannel(channelId: String, name: String, description: String, importance: Int) {
        // NotificationChannel exists only from API 26, so older devices return without doing
        // anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channel = NotificationChannel(channelId, name, importance)
        channel.description = description
        channel.enableVibration(true)
        // Creating a channel whose ID already exists does not add a second one, so repeated
        // onCreate calls keep a single channel per ID.
        notificationManager.createNotificationChannel(channel)
    }

    private fun startLogoutFlow() {
        val preferences = CredentialSharedPreferencesModule.provideSharedPreferences(this)
        val editor = preferences.edit()
        // Only these four keys are removed; email and password stay in the preferences.
        editor.remove("accessToken")
        editor.remove("refreshToken")
        editor.remove("userShortId")
        editor.remove("userId")
        // apply writes to disk in the background, but the in-memory preferences already lack these
        // keys when CredentialActivity starts.
        editor.apply()

        // The new stack without the DashboardActivity holds the CredentialActivity.
        val intent = Intent(this, CredentialActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        // Closing the dashboard after the start means back from the credential screen cannot reach
        // it.
        finish()
    }
}
