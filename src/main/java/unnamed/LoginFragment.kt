/*
 * Inflates the login layout with data binding. Once the view exists, it sets up Firebase auth and
 * the toolbar title, and creates a LoginFormController whose skip and loading callbacks go to the
 * main activity. Skipping and account creation both go through finishFirstLaunch, which clears
 * Prefs.isPrimeravez and loads the initial screen. The syncing observer loads that screen too once
 * a signed-in user has finished syncing and the flag is clear. showLogin and showAccountCreated
 * let other code switch the form to login or close out a new account.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.google.firebase.auth.FirebaseAuth
import com.jalvefen.bolsaVirtual.R

/**
 * The first screen of a first launch: sign up or log in by e-mail, Google or Facebook, or skip.
 * Once signed in (or skipped) the first launch is over and the start screen opens.
 */
class LoginFragment : BaseMainFragment() {

    /**
     * Stays null until onViewCreated runs with a main activity, so showLogin leaves the form
     * untouched before then.
     */
    private var form: LoginFormController? = null

    override val isDataLoaded = false

    override fun refreshData() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: FragmentLoginBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_login, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a main activity all setup is skipped, including the form and the syncing
        // observer.
        val activity = mainActivity ?: return
        activity.initFirebaseAuth()
        activity.updateBaseWithDefaults(title = getString(R.string.iniciarSesionS))
        form = LoginFormController(object : LoginFormController.LoginFormListener {
            override fun onSkip() = finishFirstLaunch()

            override fun showLoading(shouldShow: Boolean) {
                if (shouldShow) activity.showLoading() else activity.hideLoading()
            }
        }, view, true, true, true, activity.firebaseHelper, true).apply { showDefaultMode() }

        // A sign-in ends with syncing turned off; the login screen then gives way.
        mainActivityViewModel.syncing.observe(viewLifecycleOwner, Observer { syncing ->
            if (syncing == false && FirebaseAuth.getInstance().currentUser != null && !Prefs.isPrimeravez) {
                // All three conditions must hold: syncing is false (null does not count), there is
                // a current Firebase user and the first launch is already over.
                activity.loadInitialScreen()
            }
        })
    }

    fun showLogin() {
        mainActivity?.hideLoading()
        form?.showLoginMode()
    }

    /** A new account lands in the app, which offers to choose the nickname the other players see. */
    fun showAccountCreated() {
        // If the activity is null, the nickname dialog is not shown, but the first launch still
        // ends.
        val activity = mainActivity
        finishFirstLaunch()
        NicknameDialog(object : NicknameDialog.NicknameListener {
            override fun onUnchanged() {}
            override fun onSaved() {}
        }).show(activity?.supportFragmentManager ?: return, "dialogo_nick")
    }

    private fun finishFirstLaunch() {
        // Cleared first, so the syncing observer's check on Prefs.isPrimeravez passes from then
        // on.
        Prefs.isPrimeravez = false
        mainActivity?.hideLoading()
        mainActivity?.loadInitialScreen()
    }

    companion object {
        fun newInstance() = LoginFragment()
    }
}
