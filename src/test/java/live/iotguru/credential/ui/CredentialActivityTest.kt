/*
 * Robolectric tests of the sign-in screen, run against a CloudStandIn that is started fresh for
 * each test. The form is driven through its views, and the main looper is idled after each click.
 * waitUntil covers answers that arrive from the network on other threads. dashboardStarted reads
 * the intent the screen leaves behind when it finishes.
 */
package live.iotguru.credential.ui

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import live.iotguru.R
import live.iotguru.cloud.CloudStandIn
import live.iotguru.call
import live.iotguru.credentials
import live.iotguru.di.AccessToken
import live.iotguru.startDashboard
import live.iotguru.text
import live.iotguru.view
import live.iotguru.dashboard.ui.DashboardActivity
import live.iotguru.signIn
import live.iotguru.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CredentialActivityTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own cloud.
     */
    private val cloud = CloudStandIn.start()

    @After
    fun stopCloud() = cloud.stop()

    private fun launch(intent: Intent? = null): CredentialActivity {
        val activity = Robolectric.buildActivity(CredentialActivity::class.java, intent).setup().get()
        // Runs the work that start-up posted to the main looper before the test inspects the
        // screen.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Fills in and submits the form through the UI. The imported signIn(cloud, ...) signs in
     * through direct calls instead, and Kotlin tells the two apart by the type of the first
     * argument. Validation errors appear on the fields at once, without waiting.
     */
    private fun signIn(email: String, password: String, activity: CredentialActivity = launch()): CredentialActivity {
        activity.findViewById<AutoCompleteTextView>(R.id.emailField).setText(email)
        activity.findViewById<AutoCompleteTextView>(R.id.passwordField).setText(password)
        activity.findViewById<MaterialButton>(R.id.signButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun CredentialActivity.shows(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    private fun CredentialActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun CredentialActivity.dashboardStarted(): Intent {
        // The screen finishes once it has started the dashboard, so after this wait the started
        // intent can be read.
        waitUntil { isFinishing }
        val started = shadowOf(this).nextStartedActivity
        assertEquals(DashboardActivity::class.java.name, started.component!!.className)
        return started
    }

    @Test
    fun welcomeDialogOpensTheWebSiteOnceAndNotNowDismissesIt() {
        val first = launch()
        // The positive button must open the web site through a view intent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val site = shadowOf(first).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, site.action)
        assertEquals("https://cloud-service.example", site.dataString)
        val shown = ShadowDialog.getShownDialogs().size
        // A second launch must show no new dialog, because the welcome shows only until it is
        // answered.
        launch()
        assertEquals(shown, ShadowDialog.getShownDialogs().size)

        // Clearing the preferences brings the dialog back. The negative button must then store
        // welcomeDialog as false rather than leave it unset.
        credentials().edit().clear().commit()
        launch()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(credentials().getBoolean("welcomeDialog", true))
    }

    @Test
    fun storedTokensOpenTheDashboardAndNoTokensShowTheForm() {
        // The imported signIn signs up and in through direct calls and stores both tokens, so
        // start-up goes straight to the dashboard.
        val shortId = signIn(cloud)
        launch().dashboardStarted()

        // With only the refresh token left, start-up must get a new access token and the short id
        // back before it opens the dashboard.
        credentials().edit().remove("accessToken").remove("userShortId").commit()
        launch().dashboardStarted()
        assertNotNull(credentials().getString("accessToken", null))
        assertEquals(shortId, credentials().getString("userShortId", null))

        // With neither token, the form shows and the check message stays hidden.
        credentials().edit().remove("accessToken").remove("refreshToken").commit()
        val form = launch()
        assertTrue(form.shows(R.id.credentialLoginLayout))
        assertFalse(form.shows(R.id.credentialCheckMessage))
    }

    @Test
    fun newUserSignsUpThenSignsInAndLandsOnTheDashboardWithTheBackUrl() {
        // An unknown e-mail is signed up: the activation result shows, and the cloud now holds the
        // user.
        val first = signIn("new.user@example.com", "secret1")
        waitUntil { first.shows(R.id.activationResultLayout) }
        assertNotNull(cloud.users["new.user@example.com"])
        first.click(R.id.activationResultButton)
        assertTrue(first.shows(R.id.credentialLoginLayout))
        assertFalse(first.shows(R.id.activationResultLayout))

        // The backUrl on the credential screen's intent must come out as the dashboard's
        // routingUrl.
        val back = Intent().putExtra("backUrl", "/device/list")
        val started = signIn("new.user@example.com", "secret1", launch(back)).dashboardStarted()
        assertEquals("/device/list", started.getStringExtra("routingUrl"))
        assertNotNull(credentials().getString("refreshToken", null))
        assertNotNull(credentials().getString("accessToken", null))
        assertEquals(cloud.users["new.user@example.com"]!!.shortId, credentials().getString("userShortId", null))
        // The password is stored because the remember-me box was left as the form starts.
        assertEquals("secret1", credentials().getString("password", null))
    }

    @Test
    fun signedInScreensRenewAnExpiredAccessTokenWithTheRefreshToken() {
        call(cloud, "credential/signUp/renew@example.com/secret1")
        signIn("renew@example.com", "secret1").dashboardStarted()
        // Only the in-memory token is spoiled. The device list must still load, and no sign-in
        // screen may be started.
        AccessToken.accessToken = "expired"
        val devices = startDashboard("/device/list")
        waitUntil { devices.view().text(R.id.fragmentEmptyMessage) == "You have no devices yet." }
        assertNull(shadowOf(devices).nextStartedActivity)
    }

    @Test
    fun rememberMeOffForgetsTheCredentials() {
        val activity = launch()
        // With remember me off, the e-mail and password must not be in the preferences right after
        // the click.
        activity.findViewById<MaterialCheckBox>(R.id.rememberMeCheckBox).isChecked = false
        signIn("someone@example.com", "secret1", activity)
        assertNull(credentials().getString("email", null))
        assertNull(credentials().getString("password", null))
    }

    @Test
    fun wrongPasswordShowsTheErrorAndThePasswordResetRequestSendsTheMail() {
        signIn(cloud, "known@example.com", "secret1")
        // Clearing the preferences after signing up leaves the user in the cloud but starts the
        // form without tokens. Turning off the welcome dialog keeps it out of the way.
        credentials().edit().clear().putBoolean("welcomeDialog", false).commit()

        val activity = signIn("known@example.com", "wrong12")
        waitUntil { activity.shows(R.id.passwordResetLayout) }
        assertEquals("Authentication failed: wrong e-mail or password.", activity.findViewById<TextView>(R.id.errorMessage).text)
        // The logo is hidden while the error and the reset offer are shown.
        assertFalse(activity.shows(R.id.credentialGuruLogo))

        activity.click(R.id.passwordResetRequestButton)
        waitUntil { activity.shows(R.id.passwordResetResultLayout) }
        assertFalse(activity.shows(R.id.credentialLoginLayout))
        activity.click(R.id.passwordResetResultButton)
        assertTrue(activity.shows(R.id.credentialLoginLayout))
        assertFalse(activity.shows(R.id.passwordResetResultLayout))
        // Back on the form, the error message must be gone too.
        assertFalse(activity.shows(R.id.errorMessage))
    }

    @Test
    fun passwordResetOfAnUnknownAccountShowsTheGenericError() {
        val activity = launch()
        activity.findViewById<AutoCompleteTextView>(R.id.emailField).setText("nobody@example.com")
        activity.click(R.id.passwordResetRequestButton)
        waitUntil { activity.shows(R.id.errorMessage) }
        // An unknown account gets the generic error, not a message about the account.
        assertEquals("Something happened, please try again later.", activity.findViewById<TextView>(R.id.errorMessage).text)
    }

    @Test
    fun signInValidationShowsEachMessageAndSendsNothing() {
        val badEmail = signIn("not-an-email", "")
        assertEquals("This e-mail address is invalid.", badEmail.findViewById<AutoCompleteTextView>(R.id.emailField).error)
        assertTrue(badEmail.shows(R.id.credentialLoginLayout))

        val emptyEmail = signIn("", "secret1")
        assertEquals("This field is required.", emptyEmail.findViewById<AutoCompleteTextView>(R.id.emailField).error)

        val emptyPassword = signIn("user@example.com", "")
        // The e-mail is valid, so only the password field carries an error.
        assertNull(emptyPassword.findViewById<AutoCompleteTextView>(R.id.emailField).error)
        assertEquals("This field is required.", emptyPassword.findViewById<AutoCompleteTextView>(R.id.passwordField).error)

        val shortPassword = signIn("user@example.com", "ab-1")
        // "ab-1" has four characters, fewer than six, so it fails the length rule.
        assertEquals("The password needs at least 6 letters or digits.", shortPassword.findViewById<AutoCompleteTextView>(R.id.passwordField).error)
        assertTrue(shortPassword.shows(R.id.credentialLoginLayout))
        // None of the invalid forms reached the cloud, which still has no users.
        assertEquals(0, cloud.users.size)
    }
}
