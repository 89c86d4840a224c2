/*
 * Runs the sign-in screen, first trying to resume a saved session and falling back to a login
 * form. onCreate loads stored tokens into AccessToken and asks the presenter to check them;
 * checkTokenResult either opens the dashboard or trades the stored refresh token for a new access
 * token through accessTokenResult. A login submitted from the form goes through
 * refreshTokenResult, then accessTokenResult, then checkTokenResult. A 403 there triggers a
 * sign-up attempt handled by signUpResult. Shared preferences hold the session keys, remembered
 * credentials and dialog flags across these callbacks, and each result callback swaps which
 * layouts are visible.
 */
package live.iotguru.credential.ui

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.text.HtmlCompat

import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics

import live.iotguru.R
import live.iotguru.credential.di.CredentialSharedPreferencesModule.provideSharedPreferences
import live.iotguru.dashboard.ui.DashboardActivity
import live.iotguru.di.AccessToken
import live.iotguru.ui.BaseActivity
import live.iotguru.utils.ReleaseTree

import retrofit2.Response

import timber.log.Timber

class CredentialActivity : BaseActivity<CredentialPresenter>(), CredentialView {

    /**
     * Assigned first in onCreate, before any click listener that logs events can run.
     */
    lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Optional launch extra, forwarded unchanged to the dashboard as "routingUrl" once the session
     * is valid.
     */
    var backUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        // Plants the release tree only when none is planted yet, so recreating this activity does
        // not duplicate log output.
        if (Timber.forest().none { it is ReleaseTree }) Timber.plant(ReleaseTree())
        setContentView(R.layout.activity_credential)

        val toolbar = findViewById<Toolbar>(R.id.credentialToolbar)
        setSupportActionBar(toolbar)

        title = String.format(getString(R.string.drawer_title), getString(R.string.app_name), getString(R.string.credential_title))

        // Read here, before the welcome dialog can replace the activity's intent, so the dialog
        // does not affect it.
        backUrl = intent.getStringExtra("backUrl")


        findViewById<AutoCompleteTextView>(R.id.passwordField).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView?, id: Int, keyEvent: KeyEvent?): Boolean {
                // Done on the soft keyboard or a hardware Enter (IME_NULL) submits the form;
                // returning true consumes the event so no other handling follows.
                if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
                    startLoginFlow()
                    return true
                }
                return false
            }
        })

        findViewById<MaterialButton>(R.id.signButton)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        firebaseAnalytics.logEvent("login", Bundle())
                        startLoginFlow()
                    }
                })
        findViewById<MaterialButton>(R.id.passwordResetRequestButton)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, Bundle())
                        startPasswordResetRequestFlow()
                    }
                })
        findViewById<MaterialButton>(R.id.passwordResetResultButton)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        resetForm()
                    }
                })
        findViewById<MaterialButton>(R.id.activationResultButton)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        resetForm()
                    }
                })

        // The presenter and later callbacks rely on these tokens being loaded into AccessToken
        // before checkToken runs below.
        val sharedPreferences = provideSharedPreferences(this)
        AccessToken.accessToken = sharedPreferences.getString("accessToken", null)
        AccessToken.refreshToken = sharedPreferences.getString("refreshToken", null)
        // Defaults to checked when no choice has been stored yet, so a first run remembers
        // credentials.
        findViewById<MaterialCheckBox>(R.id.rememberMeCheckBox).isChecked = sharedPreferences.getBoolean("remember_me", true)


        // The flag is cleared only by the two buttons, so dismissing the dialog another way shows
        // it again on the next launch.
        if (sharedPreferences.getBoolean("welcomeDialog", true)) {
            AlertDialog.Builder(this)
                    .setTitle(R.string.credential_welcome_title)
                    .setMessage(HtmlCompat.fromHtml(getString(R.string.credential_welcome_message), HtmlCompat.FROM_HTML_MODE_COMPACT))
                    .setPositiveButton(R.string.credential_welcome_action_open_it, object : DialogInterface.OnClickListener {
                        override fun onClick(dialogInterface: DialogInterface?, i: Int) {
                            sharedPreferences.edit().putBoolean("welcomeDialog", false).apply()
                            // Open the web site
                            intent = Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://cloud-service.example"))
                            startActivity(intent)
                        }
                    })
                    .setNegativeButton(R.string.credential_welcome_action_not_now, object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, i: Int) {
                            sharedPreferences.edit().putBoolean("welcomeDialog", false).apply()
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .show()
        }


        // Uses the checkbox state just restored from preferences; when it is unchecked the fields
        // stay empty.
        if (findViewById<MaterialCheckBox>(R.id.rememberMeCheckBox).isChecked) {
            findViewById<AutoCompleteTextView>(R.id.emailField).setText(sharedPreferences.getString("email", ""))
            findViewById<AutoCompleteTextView>(R.id.passwordField).setText(sharedPreferences.getString("password", ""))
        }

        // resetForm makes the login layout visible, so it must run before the next line hides it
        // again while the token check is pending.
        resetForm()
        findViewById<LinearLayout>(R.id.credentialLoginLayout).visibility = View.GONE
        findViewById<TextView>(R.id.credentialCheckMessage).visibility = View.VISIBLE
        // Check the access token and refresh token
        presenter.checkToken(sharedPreferences)
    }





    /**
     * Returns the screen to the plain login state: it clears field errors and the error text, and
     * shows only the login layout and logo. It does not change the credentialCheckMessage view.
     */
    private fun resetForm() {
        findViewById<AutoCompleteTextView>(R.id.emailField).error = null
        findViewById<AutoCompleteTextView>(R.id.passwordField).error = null
        findViewById<TextView>(R.id.errorMessage).text = null
        findViewById<TextView>(R.id.errorMessage).visibility = View.GONE

        findViewById<LinearLayout>(R.id.credentialLoginLayout).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.credentialGuruLogo).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.passwordResetLayout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.passwordResetResultLayout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.activationResultLayout).visibility = View.GONE
    }

    /**
     * Runs resetForm first so errors from an earlier attempt are gone before validation sets new
     * ones.
     */
    private fun startLoginFlow() {
        resetForm()
        val email = findViewById<AutoCompleteTextView>(R.id.emailField).text.toString()
        val password = findViewById<AutoCompleteTextView>(R.id.passwordField).text.toString()

        // Remember or forget the credentials
        val editor = provideSharedPreferences(this).edit()
        // The remember-me choice is saved before validation, so even an invalid submission stores
        // or clears the email and password.
        if (findViewById<MaterialCheckBox>(R.id.rememberMeCheckBox).isChecked) {
            editor.putBoolean("remember_me", true)
            editor.putString("email", email)
            editor.putString("password", password)
            editor.apply()
        } else {
            editor.putBoolean("remember_me", false)
            editor.remove("email")
            editor.remove("password")
            editor.apply()
        }

        // Check for a valid email address.
        if (TextUtils.isEmpty(email)) {
            findViewById<AutoCompleteTextView>(R.id.emailField).error = getString(R.string.credential_validation_field_required)
            findViewById<AutoCompleteTextView>(R.id.emailField).requestFocus()
            return
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            findViewById<AutoCompleteTextView>(R.id.emailField).error = getString(R.string.credential_validation_field_invalid_email)
            findViewById<AutoCompleteTextView>(R.id.emailField).requestFocus()
            return
        }

        // Check for a valid password.
        if (TextUtils.isEmpty(password)) {
            findViewById<AutoCompleteTextView>(R.id.passwordField).error = getString(R.string.credential_validation_field_required)
            findViewById<AutoCompleteTextView>(R.id.passwordField).requestFocus()
            return
        } else if (!password.matches("^[a-zA-Z0-9]{6,}$".toRegex())) {
            findViewById<AutoCompleteTextView>(R.id.passwordField).error = getString(R.string.credential_validation_field_invalid_password)
            findViewById<AutoCompleteTextView>(R.id.passwordField).requestFocus()
            return
        }

        // The form stays hidden until a result callback shows it or another layout again.
        findViewById<LinearLayout>(R.id.credentialLoginLayout).visibility = View.GONE
        presenter.refreshToken(email, password)
    }

    /**
     * Sends the email field's current text without the validation used by startLoginFlow.
     */
    private fun startPasswordResetRequestFlow() {
        presenter.passwordReset(findViewById<AutoCompleteTextView>(R.id.emailField).text.toString())
    }

    /**
     * Handles the exchange of a refresh token for an access token. A 200 with a non-empty body
     * stores the body as the access token and checks it again, which leads to the dashboard. Any
     * other outcome clears the session keys and shows the form.
     */
    override fun accessTokenResult(response: Response<String>) {


        when (response.code()) {
            200 -> {
                // An empty 200 body is treated like a rejection, so a blank token is never stored.
                if (TextUtils.isEmpty(response.body())) {
                    // Removes only the four session keys; remembered email, password and the
                    // remember-me flag are kept.
                    provideSharedPreferences(this).edit().run {
                        remove("accessToken")
                        remove("refreshToken")
                        remove("userShortId")
                        remove("userId")
                        apply()
                    }
                    resetForm()
                    return
                }
                // Save the token
                provideSharedPreferences(this).edit().run {
                    putString("accessToken", response.body())
                    apply()
                }
                // checkTokenResult stores the user's short id and then opens the dashboard.
                val sharedPreferences = provideSharedPreferences(this)
                presenter.checkToken(sharedPreferences)
            }
            // The 403 and fallback branches do the same thing, so any non-200 code ends the
            // session and returns to the login form.
            403 -> {
                provideSharedPreferences(this).edit().run {
                    remove("accessToken")
                    remove("refreshToken")
                    remove("userShortId")
                    remove("userId")
                    apply()
                }
                resetForm()
            }
            else -> {
                provideSharedPreferences(this).edit().run {
                    remove("accessToken")
                    remove("refreshToken")
                    remove("userShortId")
                    remove("userId")
                    apply()
                }
                resetForm()
            }
        }
    }

    /**
     * On 200 the body is stored as "userShortId" and the dashboard opens. Any other code tries one
     * refresh through presenter.accessToken if a refresh token is stored, otherwise it reveals the
     * login form.
     */
    override fun checkTokenResult(response: Response<String>) {
        when (response.code()) {
            200 -> {
                try {
                    val userId = response.body()
                    provideSharedPreferences(this).edit().run {
                        putString("userShortId", userId)
                        apply()
                    }
                } catch (exc: Exception) {
                    // A failure while storing the id is only logged; navigation to the dashboard
                    // still goes ahead.
                    Timber.e(exc)
                }

                val dashboardActivity = Intent(this@CredentialActivity, DashboardActivity::class.java)
                backUrl?.let {
                    dashboardActivity.putExtra("routingUrl", it)
                }
                // NEW_TASK with CLEAR_TOP, together with finish(), keeps this screen from staying
                // behind the dashboard on the back stack.
                dashboardActivity.flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(dashboardActivity)
                finish()
            }
            else -> {
                // Read from preferences instead of AccessToken, so it reflects any token saved by
                // refreshTokenResult.
                val refreshToken = provideSharedPreferences(this).getString("refreshToken", null)
                if (refreshToken == null) {
                    checkTokenResultFailed()
                } else {
                    presenter.accessToken(refreshToken)
                }
            }
        }
    }

    /**
     * Swaps the "checking" message for the login form when no stored session can be resumed.
     */
    override fun checkTokenResultFailed() {
        findViewById<LinearLayout>(R.id.credentialLoginLayout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.credentialCheckMessage).visibility = View.GONE
    }

    /**
     * A 200 shows only the reset confirmation and logo; its button calls resetForm to return to
     * login. Both 404 and other codes go to the same fallback.
     */
    override fun passwordResetResult(response: Response<String>) {
        when (response.code()) {
            200 -> {
                findViewById<LinearLayout>(R.id.credentialLoginLayout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.passwordResetLayout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.passwordResetResultLayout).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.credentialGuruLogo).visibility = View.VISIBLE
            }
            404 -> {
                somethingHappened()
            }
            else -> {
                somethingHappened()
            }
        }
    }

    /**
     * Handles the email and password login. A 200 with a token stores it in preferences and
     * AccessToken, then asks for an access token, continuing in accessTokenResult. A 403 is
     * treated as an unknown account and turns into a sign-up with the same field values.
     */
    override fun refreshTokenResult(response: Response<String>) {
        when (response.code()) {
            200 -> {
                // An empty body is rejected here, which makes the non-null assertion below hold on
                // the path that reaches it.
                if (TextUtils.isEmpty(response.body())) {
                    somethingHappened()
                    return
                }
                // Save the token
                provideSharedPreferences(this).edit().run {
                    putString("refreshToken", response.body())
                    apply()
                }
                AccessToken.refreshToken = response.body()
                presenter.accessToken(response.body()!!)
            }
            403 -> {
                // Reads the fields again at this point; they are disabled while loading, but a
                // change made before the request would be sent here.
                presenter.signUp(
                        findViewById<AutoCompleteTextView>(R.id.emailField).text.toString(),
                        findViewById<AutoCompleteTextView>(R.id.passwordField).text.toString()
                )
            }
            else -> {
                somethingHappened()
            }
        }
    }

    /**
     * A 200 means a new account was created, and the activation notice replaces the login form. A
     * 302 means the email already exists with a different password, so the form returns with an
     * error and the password reset option.
     */
    override fun signUpResult(response: Response<String>) {
        when (response.code()) {
            200 -> {
                findViewById<LinearLayout>(R.id.credentialLoginLayout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.activationResultLayout).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.credentialGuruLogo).visibility = View.VISIBLE
            }
            302 -> {
                findViewById<TextView>(R.id.errorMessage).text = getString(R.string.credential_error_authentication_failed)
                findViewById<TextView>(R.id.errorMessage).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.credentialLoginLayout).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.passwordResetLayout).visibility = View.VISIBLE
                // The logo is hidden to leave room for the error text and the reset layout shown
                // above.
                findViewById<ImageView>(R.id.credentialGuruLogo).visibility = View.GONE
            }
            else -> {
                somethingHappened()
            }
        }
    }


    /**
     * The throwable is optional; without it the message is shown but nothing is logged.
     */
    override fun showError(t: Throwable?, errorResId: Int) {
        if (t != null) {
            Timber.e(t, getString(errorResId))
        }
        findViewById<TextView>(R.id.errorMessage).text = getString(errorResId)
        findViewById<TextView>(R.id.errorMessage).visibility = View.VISIBLE

        findViewById<ImageView>(R.id.credentialGuruLogo).visibility = View.GONE
    }

    /**
     * Anchored on the toolbar, so the snackbar can appear whichever form layout is visible.
     */
    override fun showMessage(messageResId: Int) {
        Snackbar.make(findViewById<Toolbar>(R.id.credentialToolbar), messageResId, Snackbar.LENGTH_LONG).show()
    }

    /**
     * Disables both fields and both action buttons so no second request starts while one is
     * pending.
     */
    override fun showLoading() {
        findViewById<ProgressBar>(R.id.credentialProgress).visibility = View.VISIBLE
        findViewById<AutoCompleteTextView>(R.id.emailField).isEnabled = false
        findViewById<AutoCompleteTextView>(R.id.passwordField).isEnabled = false
        findViewById<MaterialButton>(R.id.signButton).isEnabled = false
        findViewById<MaterialButton>(R.id.passwordResetRequestButton).isEnabled = false
    }

    override fun hideLoading() {
        // INVISIBLE rather than GONE keeps the progress bar's space, so the layout does not shift
        // between states.
        findViewById<ProgressBar>(R.id.credentialProgress).visibility = View.INVISIBLE
        findViewById<AutoCompleteTextView>(R.id.emailField).isEnabled = true
        findViewById<AutoCompleteTextView>(R.id.passwordField).isEnabled = true
        findViewById<MaterialButton>(R.id.signButton).isEnabled = true
        findViewById<MaterialButton>(R.id.passwordResetRequestButton).isEnabled = true
    }

    /**
     * Each call builds a new presenter bound to this activity as its view.
     */
    override fun presenter(): CredentialPresenter {
        return CredentialPresenter(this)
    }
}
