/*
 * onCreateView injects and builds the editors and dialog before it wires the login button, so both
 * exist before any answer arrives. A click sends the trimmed number to checkuserExists with 2 as
 * its second argument. A positive answer writes the phone and the real user type to the injected
 * preferences, and the header name, prefix and type's token to the SECURE_TOKEN file that
 * RetrofitModule's interceptor reads. The fragment in login_frame is then replaced.
 */
package com.school.stjoseph.fragment

import android.app.ProgressDialog
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.school.stjoseph.R
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.models.IsUserExists
import com.school.stjoseph.retrofit.EdukoolAPI
import com.school.stjoseph.utils.Constants
import com.school.stjoseph.utils.Util

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * First login screen: the phone number. The portal says whether the number belongs to a user and
 * of which type; a parent goes on to the OTP check, an employee to the employee login.
 */
class LoginFragment : Fragment() {
    @set:Inject
    var edukoolAPI: EdukoolAPI? = null
    @set:Inject
    var sharedPreferences: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null
    /**
     * Editor of the separate SECURE_TOKEN file. It is null when there is no context, and then the
     * token writes are skipped through ?.
     */
    var secureTokenSharedPreferenceseditor: SharedPreferences.Editor? = null
    var mDialog: ProgressDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_login, container, false)
        // This runs before performAction, so the editors and dialog exist before a click can start
        // a request.
        initViews()
        performAction(view)
        return view
    }

    private fun initViews() {
        // Injection must come first because the next line's !! would throw on a sharedPreferences
        // that is still null.
        EdukoolApplication.getContext().component.inject(this)
        editor = sharedPreferences!!.edit()
        secureTokenSharedPreferenceseditor = context?.getSharedPreferences(Constants.SECURE_TOKEN, Context.MODE_PRIVATE)?.edit()
        mDialog = ProgressDialog(context)
        // The transparent background leaves only the custom view set in showProgressDialog
        // visible.
        mDialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDialog?.isIndeterminate = true
        // The user cannot dismiss the dialog, so only the callbacks below close it.
        mDialog?.setCancelable(false)
    }

    private fun performAction(view: View) {
        val etMobile = view.findViewById<EditText>(R.id.et_mobile)
        etMobile.setOnClickListener(MobileInputTypeClickListener(view))
        view.findViewById<Button>(R.id.btn_login).setOnClickListener {
            val mobile = etMobile.text.toString().trim()
            // The check comes after trimming, so a number of only spaces counts as empty; no other
            // format is checked.
            if (mobile.length == 0) {
                etMobile.setError(getString(R.string.str_invalid_mobile))
            } else {
                checkUserExists(mobile)
            }
        }
    }

    fun showProgressDialog() {
        mDialog?.show()
        // The dialog's content is replaced with the custom progress layout after show.
        mDialog?.setContentView(R.layout.custom_progress_view)
    }

    private fun checkUserExists(mobile: String) {
        // Without a network nothing is sent and no dialog is shown.
        if (Util.isNetworkAvailable()) {
            showProgressDialog()
            edukoolAPI?.checkuserExists(mobile, 2)?.enqueue(object : Callback<IsUserExists> {
                override fun onResponse(call: Call<IsUserExists>, response: Response<IsUserExists>) {
                    // The dialog is dismissed before the isAdded check, so it goes away even if
                    // the fragment is gone.
                    mDialog?.dismiss()
                    // The answer can arrive after the fragment is removed, and getString and
                    // fragmentManager need it attached.
                    if (!isAdded) return
                    val isUserExists = response.body()
                    // Retrofit gives a null body for error HTTP codes.
                    if (isUserExists == null) {
                        Toast.makeText(context, getString(R.string.str_something_error), Toast.LENGTH_SHORT).show()
                    } else if (isUserExists.status == Util.STATUS_SUCCESS && isUserExists.userExist > 0) {
                        // The user type the portal holds for this number (1 employee, 2 parent);
                        // ChangePinFragment sends it back as checkUserType.
                        val userType = if (isUserExists.appSettings.isNullOrEmpty()) 2 else isUserExists.appSettings!![0].UserType
                        // Each value is committed synchronously, so it is stored before the next
                        // screen reads it.
                        editor?.putString(Constants.PHONE, mobile)?.commit()
                        editor?.putInt(Constants.USERTYPE_REAL, userType)?.commit()
                        // The interceptor joins the header name, the prefix and the token: a token
                        // t is sent as "authorization: Bearer t".
                        secureTokenSharedPreferenceseditor?.putString(Constants.HEADER_KEY, "authorization")?.commit()
                        secureTokenSharedPreferenceseditor?.putString(Constants.BEARER, "Bearer ")?.commit()
                        // Type 1 stores tokenTeacher, and any other type, including the default 2,
                        // stores tokenParent.
                        secureTokenSharedPreferenceseditor?.putString(Constants.SECURE_TOKEN,
                            if (userType == 1) isUserExists.tokenTeacher else isUserExists.tokenParent)?.commit()
                        if (userType == 1) {
                            // In this file, USERTYPE is written only on the employee path.
                            editor?.putInt(Constants.USERTYPE, 1)?.commit()
                            val userTypeFragment = UserTypeFragment()
                            // Committed at once so that the screen is in place before its login starts.
                            fragmentManager?.beginTransaction()?.replace(R.id.login_frame, userTypeFragment, "")?.commitNow()
                            // userLogin is called on the new fragment directly after commitNow has
                            // attached it.
                            userTypeFragment.userLogin()
                        } else {
                            val otpVerifyFragment = OtpVerifyFragment()
                            val bundle = Bundle()
                            // The number reaches the OTP screen in its arguments under
                            // "mobile_number".
                            bundle.putString("mobile_number", mobile)
                            otpVerifyFragment.arguments = bundle
                            // A plain commit is enough here because nothing is called on this
                            // fragment afterwards.
                            fragmentManager?.beginTransaction()?.replace(R.id.login_frame, otpVerifyFragment, "")?.commit()
                        }
                    } else {
                        // When the status is not success or no user exists, the portal's own
                        // message is shown.
                        Toast.makeText(context, isUserExists.message, Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<IsUserExists>, t: Throwable) {
                    mDialog?.dismiss()
                    // The screen must be attached for getString to work.
                    if (!isAdded) return
                    Toast.makeText(context, getString(R.string.str_something_error), Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            Toast.makeText(context, getString(R.string.str_check_network), Toast.LENGTH_SHORT).show()
        }
    }
}
