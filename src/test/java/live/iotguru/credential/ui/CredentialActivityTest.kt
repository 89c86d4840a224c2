package live.iotguru.credential.ui

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import com.google.android.material.button.MaterialButton
import live.iotguru.R
import live.iotguru.cloud.CloudStandIn
import live.iotguru.dashboard.ui.DashboardActivity
import live.iotguru.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CredentialActivityTest {

    private val cloud = CloudStandIn.start()

    @After
    fun stopCloud() = cloud.stop()

    private fun signIn(email: String, password: String): CredentialActivity {
        val activity = Robolectric.buildActivity(CredentialActivity::class.java).setup().get()
        activity.findViewById<AutoCompleteTextView>(R.id.emailField).setText(email)
        activity.findViewById<AutoCompleteTextView>(R.id.passwordField).setText(password)
        activity.findViewById<MaterialButton>(R.id.signButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun visible(activity: CredentialActivity, id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun newUserSignsUpThenSignsInAndLandsOnTheDashboard() {
        val first = signIn("new.user@example.com", "secret1")
        waitUntil { visible(first, R.id.activationResultLayout) }
        assertNotNull(cloud.users["new.user@example.com"])

        val second = signIn("new.user@example.com", "secret1")
        waitUntil { second.isFinishing }
        val started = shadowOf(second).nextStartedActivity
        assertEquals(DashboardActivity::class.java.name, started.component!!.className)
        val preferences = RuntimeEnvironment.getApplication().getSharedPreferences("CREDENTIAL", Context.MODE_PRIVATE)
        assertNotNull(preferences.getString("refreshToken", null))
        assertNotNull(preferences.getString("accessToken", null))
        assertEquals(cloud.users["new.user@example.com"]!!.shortId, preferences.getString("userShortId", null))
    }

    @Test
    fun signInValidationShowsEachMessageAndSendsNothing() {
        val badEmail = signIn("not-an-email", "")
        assertEquals("This e-mail address is invalid.", badEmail.findViewById<AutoCompleteTextView>(R.id.emailField).error)
        assertEquals(View.VISIBLE, badEmail.findViewById<LinearLayout>(R.id.credentialLoginLayout).visibility)

        val emptyPassword = signIn("user@example.com", "")
        assertNull(emptyPassword.findViewById<AutoCompleteTextView>(R.id.emailField).error)
        assertEquals("This field is required.", emptyPassword.findViewById<AutoCompleteTextView>(R.id.passwordField).error)

        val shortPassword = signIn("user@example.com", "abc")
        assertEquals("The password needs at least 6 letters or digits.", shortPassword.findViewById<AutoCompleteTextView>(R.id.passwordField).error)
        assertEquals(View.VISIBLE, shortPassword.findViewById<LinearLayout>(R.id.credentialLoginLayout).visibility)
        assertEquals(0, cloud.users.size)
    }
}
