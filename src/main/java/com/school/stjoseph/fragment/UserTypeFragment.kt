/*
 * Logs the user in with values saved in shared preferences, then stores the returned profile and
 * settings and opens the dashboard. onCreateView injects the dependencies, builds a transparent
 * progress dialog that can't be cancelled, and opens editors for the main and secure-token
 * preferences. userLogin relies on those fields; called earlier, its safe calls would send null
 * values and skip every write. The request is enqueued asynchronously, and its callback does one
 * of three things: it saves a refreshed token and retries, it writes the profile and starts
 * DashBoardActivity, or it shows a toast.
 */
package com.school.stjoseph.fragment

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.google.firebase.iid.FirebaseInstanceId
import com.school.stjoseph.R
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.models.UserLoginParam
import com.school.stjoseph.models.UserLoginResponse
import com.school.stjoseph.retrofit.EdukoolAPI
import com.school.stjoseph.utils.Constants
import com.school.stjoseph.utils.Constants.APPVERSION
import com.school.stjoseph.utils.Constants.BADGE_IMAGE
import com.school.stjoseph.utils.Constants.DEVICEID
import com.school.stjoseph.utils.Constants.DOB
import com.school.stjoseph.utils.Constants.EMAIL
import com.school.stjoseph.utils.Constants.EMP_ID
import com.school.stjoseph.utils.Constants.FNAME
import com.school.stjoseph.utils.Constants.GENDER
import com.school.stjoseph.utils.Constants.JOINING_DATE
import com.school.stjoseph.utils.Constants.LNAME
import com.school.stjoseph.utils.Constants.OS_VERSION
import com.school.stjoseph.utils.Constants.PHONE
import com.school.stjoseph.utils.Constants.POINTS_NAME
import com.school.stjoseph.utils.Constants.PROFILE_PHOTO
import com.school.stjoseph.utils.Constants.SCHOOLID
import com.school.stjoseph.utils.Constants.SCHOOL_LOGO
import com.school.stjoseph.utils.Constants.SECURITYPIN
import com.school.stjoseph.utils.Constants.TOTAL_LEVEL_POINTS
import com.school.stjoseph.utils.Constants.TYPE
import com.school.stjoseph.utils.Constants.USERID
import com.school.stjoseph.utils.Constants.USERTYPE
import com.school.stjoseph.utils.Util
import com.school.stjoseph.utils.Util.STATUS_SUCCESS
import com.school.stjoseph.utils.Util.STATUS_TOKENEXPIRE

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Hosted in a layout that contains login_frame, the container replaceFragment swaps fragments
 * into.
 */
class UserTypeFragment : Fragment() {
    /**
     * Filled by component.inject(this) in onCreateView, not by the constructor.
     */
    @set:Inject
    var sharedPreferences: SharedPreferences? = null
    @set:Inject
    var edukoolAPI: EdukoolAPI? = null
    /**
     * Overwritten by every response, including the ones from token-expiry retries.
     */
    var userLoginResponse: UserLoginResponse? = null
    var editor: SharedPreferences.Editor? = null
    /**
     * A separate preferences file named by Constants.SECURE_TOKEN that holds the token the server
     * returns when it reports expiry.
     */
    var secureTokenSharedPreferences: SharedPreferences? = null
    var secureTokenSharedPreferenceseditor: SharedPreferences.Editor? = null

    var mDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        var view = inflater.inflate(R.layout.fragment_user_type, container, false)
        // Must run before editor is created below, because sharedPreferences!! throws until
        // injection has set it.
        EdukoolApplication.getContext().component.inject(this)


        mDialog = ProgressDialog(context)

        // Assumes the dialog already has a window; a transparent background leaves only the custom
        // progress layout visible.
        mDialog!!.window!!
                .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDialog?.isIndeterminate = true
        // The dialog blocks input while a request is pending, so every callback branch dismisses
        // it.
        mDialog?.setCancelable(false)

        editor = sharedPreferences!!.edit()

        // context is null when the fragment is detached; then both token fields stay null and
        // token writes are skipped.
        secureTokenSharedPreferences = context?.getSharedPreferences(Constants.SECURE_TOKEN,Context.MODE_PRIVATE)
        secureTokenSharedPreferenceseditor=secureTokenSharedPreferences?.edit()


        return view
    }

    /**
     *
     * Used to start new fragment
     *
     * @param - fragment
     */
    fun replaceFragment(fragment: Fragment?) {
        // A null fragment is ignored, and the replacement is added with an empty tag.
        if (fragment != null) {
            // This is the manager hosting this fragment; when it is null, no transaction is made.
            val fragmentManager = fragmentManager
            val transaction = fragmentManager?.beginTransaction()
            transaction?.replace(R.id.login_frame, fragment, "")
            transaction?.commit()
        }
    }

    fun showProgressDialog() {
        mDialog?.show();
        // Called after show(), so custom_progress_view replaces the dialog's default content.
        mDialog?.setContentView(R.layout.custom_progress_view)
    }

    fun userLogin() {
        when {
            // With no network, only a toast is shown; no dialog is opened and no request is sent.
            Util.isNetworkAvailable() -> {
                showProgressDialog()
                val userLoginParam = UserLoginParam()
                userLoginParam.phoneNumber = sharedPreferences?.getString(PHONE, "")
                userLoginParam.appVersion = sharedPreferences?.getString(APPVERSION, "")
                userLoginParam.deviceIMEI = sharedPreferences?.getString(DEVICEID, "")
                // A stored int becomes text, for example 29 becomes "29" and a missing key gives
                // "0"; if sharedPreferences were null, the result would be the text "null".
                userLoginParam.deviceOS = sharedPreferences?.getInt(OS_VERSION, 0).toString()
                userLoginParam.fcmKey = FirebaseInstanceId.getInstance().token
                userLoginParam.userType = sharedPreferences?.getInt(USERTYPE, 0).toString()
                // Concatenates the same values with no separators, so the log line runs the phone,
                // version, device ID, OS and user type together.
                Log.d("tag", "userLogin: " + sharedPreferences?.getString(PHONE, "") + sharedPreferences?.getString(APPVERSION, "") + sharedPreferences?.getString(DEVICEID, "") + sharedPreferences?.getInt(OS_VERSION, 0).toString() + sharedPreferences?.getInt(USERTYPE, 0).toString())
                val call = edukoolAPI?.userLogin(userLoginParam)
                // The fragment may have been detached by the time this callback runs.
                call?.enqueue(object : Callback<UserLoginResponse> {
                    override fun onResponse(call: Call<UserLoginResponse>, response: Response<UserLoginResponse>) {
                        userLoginResponse = response.body()
                        if (userLoginResponse != null) {

                            println("Status==============> " + userLoginResponse!!.status)
                            when {
                                // Saves the new token with a synchronous commit before userLogin()
                                // runs again; the retry shows the dialog again and rebuilds every
                                // parameter.
                                userLoginResponse!!.status != null && userLoginResponse!!.status == STATUS_TOKENEXPIRE -> {
                                    secureTokenSharedPreferenceseditor?.putString(Constants.SECURE_TOKEN,userLoginResponse!!.token)?.commit()
                                    mDialog?.dismiss()
                                    userLogin()
                                }
                                userLoginResponse!!.status != null && userLoginResponse!!.status == STATUS_SUCCESS -> {
                                    // Expects data to hold at least one entry and reads only the
                                    // first.
                                    editor?.putString(SECURITYPIN,userLoginResponse!!.data?.get(0)?.securityPin)
                                    editor?.putString(USERID,userLoginResponse!!.encyptedUserID)
                                    // Written only when school_id is present, so a null leaves any
                                    // earlier value in place.
                                    userLoginResponse?.data?.get(0)?.school_id?.toInt()?.let { editor?.putInt(SCHOOLID, it) }
                                    editor?.putString(FNAME,userLoginResponse?.data?.get(0)?.fname)
                                    editor?.putString(LNAME,userLoginResponse?.data?.get(0)?.lname)
                                    editor?.putString(EMAIL,userLoginResponse?.data?.get(0)?.email)
                                    editor?.putString(GENDER,userLoginResponse?.data?.get(0)?.gender)
                                    editor?.putString(EMP_ID,userLoginResponse?.data?.get(0)?.emp_id)
                                    editor?.putString(DOB,userLoginResponse?.data?.get(0)?.dob)
                                    editor?.putString(JOINING_DATE,userLoginResponse?.data?.get(0)?.joining_date)
                                    editor?.putString(PROFILE_PHOTO,userLoginResponse?.data?.get(0)?.emp_photo)
                                    // Checked for null and emptiness before index 0 is read; with
                                    // no settings, the three status flags keep their earlier
                                    // values.
                                    if (userLoginResponse!!.appSettings != null && userLoginResponse!!.appSettings!!.size > 0) {
                                        userLoginResponse?.appSettings?.get(0)?.notificationStatus?.toInt()?.let { editor?.putInt(Constants.NOTIFICATIONSTATUS, it) }
                                        userLoginResponse?.appSettings?.get(0)?.messageStatus?.toInt()?.let { editor?.putInt(Constants.MESSAGESTATUS, it) }
                                        userLoginResponse?.appSettings?.get(0)?.securityPinStatus?.toInt()?.let { editor?.putInt(Constants.SECURITYPINSTATUS, it) }
                                    }
                                    // Like the other let-guarded ints, this is skipped when the
                                    // server sends no value.
                                    userLoginResponse?.hasChildren?.toInt()?.let { editor?.putInt(Constants.HASCHILDREN, it) }
                                    editor?.putString(SCHOOL_LOGO,userLoginResponse?.schoolLogo)
                                    // A user type of 1 stores level points, level name and badge,
                                    // and 2 stores the account type. Any other value, including
                                    // the default 0, stores neither.
                                    if(sharedPreferences?.getInt(USERTYPE, 0) == 1) {
                                        userLoginResponse?.totalLevelPoints?.toInt()?.let { editor?.putInt(TOTAL_LEVEL_POINTS, it) }
                                        editor?.putString(POINTS_NAME,userLoginResponse?.teacherLevel?.name)
                                        editor?.putString(BADGE_IMAGE,userLoginResponse?.teacherLevel?.badge_image)
                                    } else if(sharedPreferences?.getInt(USERTYPE, 0) == 2) {
                                        editor?.putString(TYPE,userLoginResponse?.data?.get(0)?.type)
                                    }
                                    // commit writes synchronously, so every field above is saved
                                    // before the dashboard starts.
                                    editor?.commit()
                                    // Builds a storage base URL from string resources that depends
                                    // on the user type, and gives an empty string for other types.
                                    val LEMP_URL: String = if(sharedPreferences?.getInt(USERTYPE, 0) == 1) {
                                        getString(R.string.s3_baseurl) + getString(R.string.s3_employee) + "/"
                                    }else if(sharedPreferences?.getInt(USERTYPE, 0) == 2) {
                                        getString(R.string.s3_baseurl) + getString(R.string.s3_student_path) + "/"
                                    }else{
                                        ""
                                    }
                                    startActivity(Intent(context, DashBoardActivity::class.java))
                                    mDialog?.dismiss()
                                    // Finishes the host activity so that Back from the dashboard
                                    // doesn't return to this screen.
                                    activity?.finish()
                                    Toast.makeText(context, "WELCOME " + userLoginResponse!!.message, Toast.LENGTH_SHORT).show()

                                }
                                else -> {
                                    // Any other status, including a null one, leaves the stored
                                    // preferences untouched and only shows the server's message.
                                    mDialog?.dismiss()
                                    Toast.makeText(context, "HELLO WELCOME " + userLoginResponse!!.message, Toast.LENGTH_SHORT).show()
                                }
                            }

                        } else {
                            // A null body also covers non-2xx responses, since Retrofit leaves
                            // body() null for those.
                            mDialog?.dismiss()
                            Toast.makeText(context, getString(R.string.str_something_error), Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun onFailure(call: Call<UserLoginResponse>, t: Throwable) {
                        // Dismissed before the isAdded check so that the dialog doesn't stay open
                        // after the fragment detaches; getString needs an attached fragment.
                        mDialog?.dismiss()
                        if (!isAdded) return
                        Toast.makeText(context, getString(R.string.str_something_error), Toast.LENGTH_SHORT).show()
                    }
                })


            } else -> {
                // The network check happens before any parameter is read.
                Toast.makeText(context, getString(R.string.str_check_network), Toast.LENGTH_SHORT).show()
            }
        }
    }

}
