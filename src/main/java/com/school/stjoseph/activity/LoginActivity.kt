package com.school.stjoseph.activity

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.school.stjoseph.R
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.fragment.ChangePinFragment
import com.school.stjoseph.fragment.LoginFragment
import com.school.stjoseph.utils.Constants
import com.school.stjoseph.utils.LanguageHelper
import javax.inject.Inject

/**
 * Hosts the login screens in R.id.login_frame: the phone number entry, or, for a saved session
 * with the security PIN turned on, the PIN check.
 */
class LoginActivity : AppCompatActivity() {
    @set:Inject
    var sharedPreferences: SharedPreferences? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before the preference reads below, which would otherwise find
        // sharedPreferences still null.
        EdukoolApplication.getContext().component.inject(this)
        setContentView(R.layout.activity_login)
        // This runs only on a fresh start. After re-creation the fragment manager restores the
        // fragment already shown, and replacing it would lose that fragment's state.
        if (savedInstanceState == null) {
            // The same saved-session test as SplashActivity's: a user id and a phone number, and
            // a PIN status above 0, ask for the PIN; anything else starts at the phone number.
            val fragment: Fragment =
                if (sharedPreferences?.getString(Constants.USERID, "")!!.length > 0
                    && sharedPreferences?.getString(Constants.PHONE, "")!!.length > 0
                    && sharedPreferences!!.getInt(Constants.SECURITYPINSTATUS, 0) > 0)
                    ChangePinFragment()
                else
                    LoginFragment()
            supportFragmentManager.beginTransaction().replace(R.id.login_frame, fragment, "").commit()
        }
    }

    /**
     * Resources here use the stored language, or the device's language when none is stored.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LanguageHelper.onAttach(base, LanguageHelper.getLanguage(base)))
    }
}
