/*
 * Runs a settings screen with three checkboxes (security PIN, notifications, chat messages), each
 * seeded from a stored integer in the injected preferences. onCreateView injects dependencies,
 * adjusts the dashboard's shared views, reads the three statuses into fields and ticks the
 * matching boxes, then performAction wires the listeners. The checkbox listeners change only the
 * in-memory fields; preferences are written only after updateAppsetting gets a success response.
 * Logout and the PIN reset both clear the injected preferences and restart at LoginActivity. Both
 * network calls treat a token-expired status the same way: they save the returned token in a
 * separate secure-token preferences file and then call themselves again.
 */
package com.school.stjoseph.fragment

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.google.firebase.database.FirebaseDatabase
import com.school.stjoseph.R
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.activity.LoginActivity
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.models.AppsettingParmas
import com.school.stjoseph.models.ChangePinResponse
import com.school.stjoseph.retrofit.EdukoolAPI
import com.school.stjoseph.utils.Constants
import com.school.stjoseph.utils.Util

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SettingFragment : Fragment() {

    /**
     * Separate private preferences file named by Constants.SECURE_TOKEN; here it only receives a
     * refreshed token from a token-expired response.
     */
    var secureTokenSharedPreferences: SharedPreferences? = null
    @set:Inject
    var sharedPreferences: SharedPreferences? = null
    var secureTokenSharedPreferenceseditor: SharedPreferences.Editor? = null
    /**
     * Editor on the injected preferences, created once in onCreateView; updateAppsetting commits
     * the three statuses through it.
     */
    var editor: SharedPreferences.Editor? = null
    /**
     * One progress dialog shared by both network calls; showProgressDialog shows it and every
     * response path dismisses it.
     */
    var mDialog: ProgressDialog? = null
    /**
     * The checkbox listeners only ever store 1 (on) or 0 (off) here, but a stored value can be any
     * int, and onCreateView treats any value above 0 as on.
     */
    var securityStatus: Int? = 0
    var notificationStatus: Int? = 0
    var messageStatus: Int? = 0

    @set:Inject
    var edukoolAPI: EdukoolAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        var view = inflater.inflate(R.layout.fragment_setting, container, false)

        // Must run before the next line, since sharedPreferences stays null until injection sets
        // it and editor would then be null too.
        EdukoolApplication.getContext().getComponent().inject(this)
        editor = sharedPreferences?.edit()

        // Static views owned by DashBoardActivity: this screen shows the notification icon, hides
        // and empties the search field and enables all five bottom tabs.
        DashBoardActivity.ivNoti?.setVisibility(View.VISIBLE)
        DashBoardActivity.ivSearch?.setVisibility(View.GONE)
        DashBoardActivity.etSearch?.setVisibility(View.GONE)
        DashBoardActivity.etSearch?.setText("")
        DashBoardActivity.ltHome?.setEnabled(true)
        DashBoardActivity.ltHw?.setEnabled(true)
        DashBoardActivity.ltChat?.setEnabled(true)
        DashBoardActivity.ltBook?.setEnabled(true)
        DashBoardActivity.ltMenu?.setEnabled(true)

        secureTokenSharedPreferences = context?.getSharedPreferences(Constants.SECURE_TOKEN, Context.MODE_PRIVATE)
        secureTokenSharedPreferenceseditor = secureTokenSharedPreferences?.edit()

        mDialog = ProgressDialog(context)
        // Transparent background so that only the custom_progress_view layout set in
        // showProgressDialog is visible.
        mDialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDialog?.setIndeterminate(true)
        // Non-cancelable, so only the dismiss calls in the network callbacks close it.
        mDialog?.setCancelable(false)

        // A missing key defaults to 0, which leaves the matching checkbox unticked.
        securityStatus = sharedPreferences?.getInt(Constants.SECURITYPINSTATUS, 0)
        notificationStatus = sharedPreferences?.getInt(Constants.NOTIFICATIONSTATUS, 0)
        messageStatus = sharedPreferences?.getInt(Constants.MESSAGESTATUS, 0)

        println("securityStatus ==> ${securityStatus}")
        println("notificationStatus ==> ${notificationStatus}")
        println("messageStatus ==> ${messageStatus}")


        // The boxes are ticked before performAction attaches the listeners, so these calls don't
        // run them; the fields already hold the stored values. Example: a stored SECURITYPINSTATUS
        // of 2 ticks sw_pin, and toggling it off and on again leaves the field at 1.
        if (securityStatus!! > 0) {
            view.findViewById<CheckBox>(R.id.sw_pin).setChecked(true)
        }

        if (notificationStatus!! > 0) {
            view.findViewById<CheckBox>(R.id.sw_notification).setChecked(true)
        }

        if (messageStatus!! > 0) {
            view.findViewById<CheckBox>(R.id.sw_chat).setChecked(true)
        }

        performAction(view)

        return view
    }

    /**
     * Toggling a checkbox sends nothing; the fields are posted only when btn_update runs
     * updateAppsetting.
     */
    private fun performAction(view: View) {
        view.findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                activity?.onBackPressed()
            }
        })

        view.findViewById<LinearLayout>(R.id.ll_security_pin).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                changePin()

            }

        })

        // Maps the checked state to 1 or 0 in the field that updateAppsetting later copies into
        // its request.
        view.findViewById<CheckBox>(R.id.sw_pin).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    securityStatus = 1
                } else {
                    securityStatus = 0
                }
            }
        })
        view.findViewById<CheckBox>(R.id.sw_notification).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    notificationStatus = 1
                } else {
                    notificationStatus = 0
                }
            }
        })
        view.findViewById<CheckBox>(R.id.sw_chat).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    messageStatus = 1
                } else {
                    messageStatus = 0
                }
            }
        })
        view.findViewById<LinearLayout>(R.id.ll_logout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialogLogout()
            }
        })

        // Sends whatever the three fields hold at the time of the click, even if they match the
        // stored values.
        view.findViewById<Button>(R.id.btn_update).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                updateAppsetting()
            }
        })

    }

    /**
     * Asks for confirmation in a non-cancelable dialog; only the two buttons close it.
     */
    private fun dialogLogout() {
        var dialog = Dialog(context!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_logout)

        var str_desc = dialog.findViewById<TextView>(R.id.tv_desc)
        var btn_cancel = dialog.findViewById<Button>(R.id.btn_cancel)
        var btn_ok = dialog.findViewById<Button>(R.id.btn_yes)
        str_desc.setText(getString(R.string.str_exit_logout))
        dialog.show()
        btn_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        })
        btn_ok.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var firebase = FirebaseDatabase.getInstance().reference
                // commit writes synchronously, so the preferences are empty before LoginActivity
                // starts; the secure-token file is a different store and is not cleared here.
                sharedPreferences?.edit()?.clear()?.commit()
                var intent = Intent(context, LoginActivity::class.java)
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                // finishAffinity also finishes the activities below this one that share its
                // affinity, so Back cannot return to the dashboard.
                activity?.finishAffinity()
                dialog.dismiss()
            }
        })

    }

    /**
     * Reuses the logout dialog layout with a different message; confirming starts
     * ForgotSecuritypin, which logs the user out if the server reports success.
     */
    private fun changePin() {

        var dialog = Dialog(context!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_logout)

        var str_desc = dialog.findViewById<TextView>(R.id.tv_desc)
        var btn_cancel = dialog.findViewById<Button>(R.id.btn_cancel)
        var btn_ok = dialog.findViewById<Button>(R.id.btn_yes)
        str_desc.setText(getString(R.string.str_logout))
        dialog.show()
        btn_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        })
        btn_ok.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ForgotSecuritypin()
                dialog.dismiss()
            }
        })
    }

    /**
     * The layout is set after show() because the dialog builds its default content when it is
     * first shown, and that would replace a layout set earlier.
     */
    fun showProgressDialog() {
        mDialog?.show()
        mDialog?.setContentView(R.layout.custom_progress_view)
    }

    /**
     * Needs a network connection, otherwise it only shows a toast. The request sends the stored
     * phone, user type and school id, with the two ints turned into strings; a missing key sends
     * "0".
     */
    fun ForgotSecuritypin() {

        if (Util.isNetworkAvailable()) {
            showProgressDialog()
            // The block runs only when the preferences exist; getString with a default of "" then
            // yields a non-null phone, so an empty phone is still sent.
            sharedPreferences?.getString(Constants.PHONE, "")?.let { phone ->
                val call: Call<ChangePinResponse>? = edukoolAPI?.forgetSecutiyPin(
                        phone,
                        sharedPreferences?.getInt(Constants.USERTYPE, 0).toString(),
                        sharedPreferences?.getInt(Constants.SCHOOLID, 0).toString())
                call?.enqueue(object : Callback<ChangePinResponse> {
                    override fun onResponse(call: Call<ChangePinResponse>, response: Response<ChangePinResponse>) {
                        // A null body, such as an HTTP error response, dismisses the progress
                        // dialog and shows an error. The dialog was made non-cancelable in
                        // onCreateView.
                        if (response.body() != null) {
                            // On an expired token the new token from the body is saved, and the
                            // method calls itself, which shows the progress dialog again and
                            // repeats the request with the same arguments.
                            if (response.body()!!.status!!.equals(Util.STATUS_TOKENEXPIRE)) {
                                mDialog?.dismiss()
                                secureTokenSharedPreferenceseditor?.putString(Constants.SECURE_TOKEN, response.body()!!.token)?.commit()
                                ForgotSecuritypin()
                            } else {
                                mDialog?.dismiss()
                                // Success is handled like a confirmed logout: toast the server
                                // message, clear the preferences and restart at LoginActivity.
                                if (response.body()!!.status!!.equals(Util.STATUS_SUCCESS)) {
                                    Toast.makeText(context, response.body()!!.message, Toast.LENGTH_SHORT).show()
                                    sharedPreferences?.edit()?.clear()?.commit()
                                    var intent = Intent(context, LoginActivity::class.java)
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    startActivity(intent)
                                    activity?.finishAffinity()
                                } else {
                                    mDialog?.dismiss()
                                    Toast.makeText(context, response.body()!!.message, Toast.LENGTH_SHORT).show()
                                }
                            }
                        } else {
                            mDialog?.dismiss()
                            Toast.makeText(context, getString(R.string.str_something_error), Toast.LENGTH_SHORT).show()
                        }
                    }

                    // The dialog is dismissed before the isAdded check, so it closes even when the
                    // fragment is detached; the toast needs an attached context.
                    override fun onFailure(call: Call<ChangePinResponse>, t: Throwable) {
                        mDialog?.dismiss()
                        if (!isAdded) return
                        Toast.makeText(context, getString(R.string.str_something_error), Toast.LENGTH_SHORT).show()
                    }

                })
            }


        } else {
            Toast.makeText(context, getString(R.string.str_check_network), Toast.LENGTH_SHORT).show()
        }


    }

    /**
     * Builds the request from the stored phone and user type plus the current field values, then
     * follows the same token-expiry retry pattern as ForgotSecuritypin.
     */
    fun updateAppsetting() {

        if (Util.isNetworkAvailable()) {
            showProgressDialog()
            var parmas = AppsettingParmas().apply {
                this.phoneNumber = sharedPreferences?.getString(Constants.PHONE, "")
                this.userType = sharedPreferences?.getInt(Constants.USERTYPE, 0).toString()
                // this@SettingFragment is needed because AppsettingParmas has properties with the
                // same names, and inside apply a bare name would resolve to the receiver.
                this.notificationStatus = this@SettingFragment.notificationStatus
                this.messageStatus = this@SettingFragment.messageStatus
                this.securityPinStatus = this@SettingFragment.securityStatus
            }
            val call: Call<ChangePinResponse>? = edukoolAPI?.updateAppSettings(parmas)
            call?.enqueue(object : Callback<ChangePinResponse> {
                override fun onResponse(call: Call<ChangePinResponse>, response: Response<ChangePinResponse>) {
                    if (response.body() != null) {
                        if (response.body()!!.status!!.equals(Util.STATUS_TOKENEXPIRE)) {
                            mDialog?.dismiss()
                            secureTokenSharedPreferenceseditor?.putString(Constants.SECURE_TOKEN, response.body()!!.token)?.commit()
                            updateAppsetting()
                        } else {
                            mDialog?.dismiss()
                            if (response.body()!!.status!!.equals(Util.STATUS_SUCCESS)) {
                                // The statuses are stored only after the server accepts them.
                                // After any other response the stored values stay as they were, so
                                // the next onCreateView ticks the boxes from the old state even
                                // though the fields in this instance differ.
                                notificationStatus?.let { editor?.putInt(Constants.NOTIFICATIONSTATUS, it)}
                                messageStatus?.let { editor?.putInt(Constants.MESSAGESTATUS, it)}
                                securityStatus?.let { editor?.putInt(Constants.SECURITYPINSTATUS, it)}
                                editor?.commit()
                                Toast.makeText(context, response.body()!!.message, Toast.LENGTH_SHORT).show()
                            } else {
                                mDialog?.dismiss()
                                Toast.makeText(context, response.body()!!.message, Toast.LENGTH_SHORT).show()
                            }
                        }
                    } else {
                        mDialog?.dismiss()
                        Toast.makeText(context, getString(R.string.str_something_error), Toast.LENGTH_SHORT).show()
                    }
                }

                // The same as in ForgotSecuritypin: the dialog is always dismissed, and the toast
                // is skipped when the fragment is no longer added.
                override fun onFailure(call: Call<ChangePinResponse>, t: Throwable) {
                    mDialog?.dismiss()
                    if (!isAdded) return
                    Toast.makeText(context, getString(R.string.str_something_error), Toast.LENGTH_SHORT).show()
                }

            })


        } else {
            Toast.makeText(context, getString(R.string.str_check_network), Toast.LENGTH_SHORT).show()
        }


    }
}
