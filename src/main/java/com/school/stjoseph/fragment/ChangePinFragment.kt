/*
 * Runs the parent's security-PIN screen: it creates a PIN when none is stored, checks an entered
 * PIN when one is, and can request a PIN reset. onCreateView calls initViews, which injects the
 * preferences and API, saves device details and user type 2, and picks the screen mode from
 * whether SECURITYPIN holds a value; performAction then wires the submit, forgot and back
 * controls. Submit goes either through validate and createSecurityPin or through CheckSecuritypin,
 * and both lead on success to parentsuserLogin, which saves the profile, writes the user to
 * Firebase and opens the dashboard. Every request shares the one progress dialog and the editor of
 * the injected preferences, and expired-token replies lead either to a retry with a newly saved
 * token or to LoginActivity, depending on the call.
 */
package com.school.stjoseph.fragment

import android.app.ProgressDialog
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.iid.FirebaseInstanceId
import com.school.stjoseph.R
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.activity.LoginActivity
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.models.ChangePinResponse
import com.school.stjoseph.models.ParentsUserLoginResponse
import com.school.stjoseph.models.UpdateNewPin
import com.school.stjoseph.models.UserDetail
import com.school.stjoseph.models.UserLoginParam
import com.school.stjoseph.retrofit.EdukoolAPI
import com.school.stjoseph.utils.Constants
import com.school.stjoseph.utils.Util

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Each request method checks connectivity, shows mDialog and enqueues a Retrofit call; the
 * callbacks run later and dismiss the dialog themselves.
 */
class ChangePinFragment : Fragment()  {
    /**
     * Editor of the injected preferences, created in initViews; most writes below commit at once,
     * but parentsuserLogin stages several values and commits them together.
     */
    var editor: SharedPreferences.Editor? = null
    private var fcmSharedPrefrences: SharedPreferences? = null
    @set:Inject
    var sharedPreferences: SharedPreferences? = null
    @set:Inject
    var edukoolAPI: EdukoolAPI? = null

    /**
     * Holds the last createSecurityPin reply; it is null when that reply had no body.
     */
    var updateNewPin : UpdateNewPin? = null
    var parentsUserLoginResponse: ParentsUserLoginResponse? = null
    /**
     * Single dialog reused by every request; showProgressDialog opens it and each response or
     * failure path is expected to dismiss it.
     */
    var mDialog: ProgressDialog? = null
    /**
     * Written only by validate, which returns it; it keeps the result of the last check.
     */
    var valid = false
    /**
     * Separate preferences file for the secure token; the expired-token branches write a refreshed
     * token into it through the editor below.
     */
    var secureTokenSharedPreferences: SharedPreferences? = null
     var secureTokenSharedPreferenceseditor:SharedPreferences.Editor?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * initViews must run before performAction, because the listeners read the injected preferences
     * and the keys that initViews stores.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view=inflater.inflate(R.layout.fragment_change_pin, container, false)
        initViews(view)
        performAction(view)
        return view
    }
      fun initViews(view:View){
        // Fills sharedPreferences and edukoolAPI through their @Inject setters; the !! on the next
        // line depends on this having happened.
        EdukoolApplication.getContext().component.inject(this)
        editor = sharedPreferences!!.edit()
          // These dashboard items are static and nullable, so each call is skipped when the item
          // is null; here they are switched back on.
          DashBoardActivity.ltHome?.setEnabled(true);
          DashBoardActivity.ltHw?.setEnabled(true);
          DashBoardActivity.ltChat?.setEnabled(true);
          DashBoardActivity.ltBook?.setEnabled(true);
          DashBoardActivity.ltMenu?.setEnabled(true);
        // Mode 0 is Context.MODE_PRIVATE.
        fcmSharedPrefrences = context?.getSharedPreferences(Constants.FCMKEYSHAREDPERFRENCES,0);

        // The editor is created once here and reused by the token-refresh branches of
        // ForgotSecuritypin and parentsuserLogin.
        secureTokenSharedPreferences=context?.getSharedPreferences(Constants.SECURE_TOKEN,0)
        secureTokenSharedPreferenceseditor = secureTokenSharedPreferences?.edit()
          // This screen always works as a parent user
          editor?.putInt(Constants.USERTYPE,2)?.commit()
        // Not cancelable, so the user cannot dismiss it while a request is running; only the
        // callbacks close it.
        mDialog = ProgressDialog(context)
        // The transparent window background lets the custom layout set in showProgressDialog show
        // without the default dialog frame.
        mDialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDialog?.isIndeterminate=true
        mDialog?.setCancelable(false)

        // ANDROID_ID is saved as the device id; parentsuserLogin later sends it as deviceIMEI,
        // together with the app id, version and SDK level saved just below.
        editor?.putString(Constants.DEVICEID, Settings.Secure.getString(getActivity()?.getContentResolver(),
            Settings.Secure.ANDROID_ID))?.commit()
        editor?.putString(Constants.APPID, context?.packageName)?.commit()
        editor?.putString(Constants.APPVERSION,"1.0.3")?.commit()
        editor?.putInt(Constants.OS_VERSION, Build.VERSION.SDK_INT)?.commit()
        fcmSharedPrefrences?.getString(Constants.FCMTOKEN, "");

        // A stored PIN puts the screen into enter-PIN mode: one field (et_confirm_pin) with an
        // enter-PIN hint, the new-PIN row hidden and the forgot link shown. With an empty value,
        // both fields stay visible for creating a PIN.
        val s = sharedPreferences?.getString(Constants.SECURITYPIN,"")!!
        if(s.length>0)
          {
              view.findViewById<EditText>(R.id.et_confirm_pin).setHint(getString(R.string.str_enter_pin))
              view.findViewById<EditText>(R.id.et_new_pin).visibility=View.GONE
              view.findViewById<RelativeLayout>(R.id.rt_new_pin).visibility=View.GONE
              view.findViewById<TextView>(R.id.tv_forgot_pin).visibility=View.VISIBLE
          }

    }
     fun performAction(view:View){

        // The mode is decided again at each click from the stored PIN, so it follows any change to
        // SECURITYPIN since the view was built.
        view.findViewById<Button>(R.id.btn_submit_pin).setOnClickListener{
            val s = sharedPreferences?.getString(Constants.SECURITYPIN,"")!!
            if(s.length>0)
            {
                var et_confirm_pin = view.findViewById<EditText>(R.id.et_confirm_pin)
                val securityPin = et_confirm_pin.text.toString()

                // Entries shorter than three characters are rejected with an error on the field,
                // and no request is sent.
                if(securityPin.length == 0 ||securityPin.length<3) {
                    view.findViewById<EditText>(R.id.et_confirm_pin).setError(getString(R.string.str_invalid_pin))
                }
                else{
                    CheckSecuritypin(view,securityPin)
                }

            }
            else
            {
                // Create mode: both fields must pass validate, and only the new-PIN text is sent.
                if (validate(view)){
                    var et_new_pin = view.findViewById<EditText>(R.id.et_new_pin)
                    createSecurityPin(et_new_pin.text.toString())

                }
            }
        }
        // Starts the reset request with the stored phone number; the entered text is not used.
        view.findViewById<TextView>(R.id.tv_forgot_pin).setOnClickListener{
            ForgotSecuritypin()
        }
        // With no PIN stored, back returns to LoginFragment inside login_frame; with a PIN stored,
        // it closes the whole host activity.
        view.findViewById<ImageView>(R.id.iv_back).setOnClickListener{
            var s=""
            s = sharedPreferences?.getString(Constants.SECURITYPIN,"")!!
            if(s.length==0)
            {
                val loginFragment = LoginFragment()
                replaceFragment(loginFragment)
            }
            else
            {
                getActivity()?.finish();
            }

        }
    }
     /**
      * Accepts only when both fields are at least four characters long and equal. For example,
      * "1234" and "1243" pass the length checks, fail the equality check, and return false with
      * the not-match error.
      */
     fun validate(view:View):Boolean {
        val et_new_pin = view.findViewById<EditText>(R.id.et_new_pin)
        val et_confirm_pin = view.findViewById<EditText>(R.id.et_confirm_pin)

        val newPin = et_new_pin.text.toString()
        val ConfirmPin = et_confirm_pin.text.toString()

        if(newPin.length==0 || newPin.length<4)
            {
                view.findViewById<EditText>(R.id.et_new_pin).setError(getString(R.string.str_invalid_pin))
                valid=false
            }

        else
            {
                if(ConfirmPin.length==0 ||ConfirmPin.length<4)
                {
                    view.findViewById<EditText>(R.id.et_new_pin).setError(getString(R.string.str_invalid_pin))
                    valid=false
                }
                else if(!newPin.equals(ConfirmPin))
                {
                    view.findViewById<EditText>(R.id.et_new_pin).setError(getString(R.string.str_pin_not_match))
                    valid=false
                }
                else
                {
                    view.findViewById<EditText>(R.id.et_new_pin).setError(null)
                    view.findViewById<EditText>(R.id.et_confirm_pin).setError(null)
                    valid=true
                }
            }
         // Returns the field just set, so each call reflects only the current field contents.
         return valid
    }
    /**
     * setContentView comes after show because ProgressDialog builds its own layout the first time
     * it is shown, which would otherwise replace the custom view.
     */
    fun showProgressDialog() {
        mDialog?.show()
        mDialog?.setContentView(R.layout.custom_progress_view)
    }
    /**
     * Sends the stored phone, the stored user type as text, and the typed PIN to the server for
     * checking. Success continues into parentsuserLogin; a wrong PIN shows the server message and
     * the forgot link.
     */
    private fun CheckSecuritypin( view: View,securityPin:String) {
        if (Util.isNetworkAvailable()) {
            showProgressDialog()
            if (edukoolAPI != null) {
                // getInt returns an Int?, so toString gives its digits, for example "2" after
                // initViews.
                val call = edukoolAPI?.checkSecurityPin(sharedPreferences?.getString(Constants.PHONE,"")!!, sharedPreferences?.getInt(Constants.USERTYPE, 0).toString(),securityPin )
                if (call != null) {
                    call.enqueue(object : Callback<ChangePinResponse> {
                        override fun onResponse(call: Call<ChangePinResponse>, response: Response<ChangePinResponse>) {
                            // If the body is null (for example on a non-2xx response), the progress
                            // dialog is dismissed and a generic error message is shown.
                            if (response.body() != null) {
                                val checkSecurityPinResponse = response.body()
                                // Expired token here does not retry: the user id is blanked,
                                // SECURITYPINSTATUS is reset to 0, and LoginActivity is opened
                                // with CLEAR_TOP while finishAffinity closes this task's
                                // activities.
                                if(checkSecurityPinResponse!!.status == Util.STATUS_TOKENEXPIRE)
                                {
                                    mDialog?.dismiss()
                                    editor?.putString(Constants.USERID,"")?.commit()
                                    editor?.putInt(Constants.SECURITYPINSTATUS,0)?.commit()
                                    Toast.makeText(context, getString(R.string.session_expire), Toast.LENGTH_SHORT).show()
                                    var intent:Intent = Intent(activity, LoginActivity::class.java);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    getActivity()?.finishAffinity();

                                }
                                else if(checkSecurityPinResponse.status == Util.STATUS_ERROR)
                                {
                                    mDialog?.dismiss()
                                    Toast.makeText(context, getString(R.string.session_expire), Toast.LENGTH_SHORT).show()
                                    editor?.putString(Constants.USERID,"")?.commit()
                                    editor?.putInt(Constants.SECURITYPINSTATUS,0)?.commit()
                                    var intent:Intent = Intent(activity, LoginActivity::class.java);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    getActivity()?.finishAffinity();

                                }
                                else
                                {
                                    mDialog?.dismiss()
                                    // The dialog is already dismissed here, so parentsuserLogin
                                    // can show it again for its own request.
                                    if (checkSecurityPinResponse.status == Util.STATUS_SUCCESS) {
                                        // initViews stores 2 under USERTYPE before any click, so a
                                        // successful check normally continues to parentsuserLogin.
                                        if (sharedPreferences?.getInt(Constants.USERTYPE, 0) == 2){
                                        parentsuserLogin()
                                        }
                                    }
                                    else {
                                        mDialog?.dismiss()
                                        Toast.makeText(context, checkSecurityPinResponse.message, Toast.LENGTH_SHORT).show()
                                        // Makes the forgot link visible after a wrong PIN; in
                                        // enter-PIN mode it is already shown by initViews.
                                        view.findViewById<TextView>(R.id.tv_forgot_pin).visibility=View.VISIBLE
                                    }
                                }
                            } else {
                                mDialog?.dismiss()
                                Toast.makeText(context, getString(R.string.str_something_error), Toast.LENGTH_SHORT).show()
                            }

                        }

                        override fun onFailure(call: Call<ChangePinResponse>, t: Throwable) {
                            mDialog?.dismiss()
                            // When the request fails at the transport level, every saved
                            // preference is wiped and the user goes back to login (if this screen
                            // is still shown), unlike the failure handlers of the other calls.
                            sharedPreferences?.edit()?.clear()?.commit();
                            // Clearing the preferences happens before this check, so they are
                            // wiped even when the fragment is no longer attached; only the
                            // navigation and toast, which need an attached fragment, are skipped.
                            if (!isAdded) return
                            var intent:Intent = Intent(activity, LoginActivity::class.java);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            getActivity()?.finishAffinity();
                            System.out.println("error ==> " + t.message);
                            Toast.makeText(context, getString(R.string.str_something_error), Toast.LENGTH_SHORT).show()
                        }
                    })


                }
            }
        } else {
            Toast.makeText(activity, getString(R.string.str_check_network), Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * Registers a new PIN for the stored phone and user type, also sending USERTYPE_REAL (0 when
     * not stored).
     */
    private fun createSecurityPin(securityPin:String) {
        if (Util.isNetworkAvailable()) {
            showProgressDialog()
            if (sharedPreferences != null) {
                val UsertypeReal = sharedPreferences!!.getInt(Constants.USERTYPE_REAL, 0)
                if (edukoolAPI != null) {

                    // toString on the nullable result turns a missing phone into the text "null";
                    // the default "" gives an empty string.
                    val call = edukoolAPI?.createSecutiryPin(sharedPreferences?.getString(Constants.PHONE,"").toString(), sharedPreferences?.getInt(Constants.USERTYPE, 0).toString(),securityPin,UsertypeReal)
                    if (call != null) {
                        call.enqueue(object : Callback<UpdateNewPin> {
                            override fun onResponse(call: Call<UpdateNewPin>, response: Response<UpdateNewPin>) {
                                updateNewPin = response.body()
                                mDialog?.dismiss()
                                // A response without a body falls through to the error message
                                // below, after the dialog has already been dismissed.
                                if (updateNewPin?.status == Util.STATUS_SUCCESS)
                                {

                                            // Saves the PIN as the server returns it, not the
                                            // typed text, so later visits open in enter-PIN mode.
                                            editor?.putString(Constants.SECURITYPIN,updateNewPin!!.securityPin)?.commit()
                                            Toast.makeText(context, updateNewPin!!.message, Toast.LENGTH_SHORT).show()
                                            // With the user type 2 written by initViews, a
                                            // successful creation continues straight into the
                                            // login request.
                                            if (sharedPreferences?.getInt(Constants.USERTYPE, 0) == 2){
                                               parentsuserLogin()
                                            }
                                    }
                                    else {
                                        mDialog?.dismiss()
                                        Toast.makeText(context, updateNewPin?.message ?: getString(R.string.str_something_error), Toast.LENGTH_SHORT).show()
                                    }
                                }


                            override fun onFailure(call: Call<UpdateNewPin>, t: Throwable) {
                                mDialog?.dismiss()
                                // The dialog is closed first, and the toast is shown only while
                                // the fragment is attached, since getString needs a context.
                                if (!isAdded) return
                                Toast.makeText(context, getString(R.string.str_something_error), Toast.LENGTH_SHORT).show()
                            }
                        })


                    }
                }
            }
        } else {
            Toast.makeText(activity, getString(R.string.str_check_network), Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * Requests a PIN reset for the stored phone, user type and school id, all sent as strings; a
     * missing SCHOOLID is sent as "0".
     */
    fun ForgotSecuritypin(){

        if (Util.isNetworkAvailable())
        {
            showProgressDialog()
            if (sharedPreferences != null) {
                // getString with a "" default gives "" for a missing key, so this check passes and
                // an empty phone is still sent.
                val mobileNumber = sharedPreferences?.getString(Constants.PHONE, "")
                if(mobileNumber !=null)
                {
                    if (edukoolAPI != null) {

                    val i = sharedPreferences?.getInt(Constants.USERTYPE, 0).toString()
                    val schoolid = sharedPreferences?.getInt(Constants.SCHOOLID, 0).toString()
                    val call = edukoolAPI?.forgetSecutiyPin(mobileNumber,i,schoolid)

                    if (call != null) {
                        call.enqueue(object : Callback<ChangePinResponse> {
                            override fun onResponse(call: Call<ChangePinResponse>, response: Response<ChangePinResponse>) {
                                if (response.body() != null) {
                                    val forgotresponse = response.body()
                                    // An error status blanks the user id, resets SECURITYPINSTATUS
                                    // and returns to LoginActivity without showing the message.
                                    if (forgotresponse!!.status == Util.STATUS_ERROR)
                                    {
                                        mDialog?.dismiss()
                                        editor?.putString(Constants.USERID,"")?.commit()
                                        editor?.putInt(Constants.SECURITYPINSTATUS,0)?.commit()
                                        var intent:Intent = Intent(activity, LoginActivity::class.java);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                        getActivity()?.finishAffinity();
                                    }
                                    else if(forgotresponse.status==Util.STATUS_TOKENEXPIRE)
                                    {
                                        // Store the refreshed token and retry
                                        mDialog?.dismiss()
                                        // The refreshed token goes to the separate secure-token
                                        // file, and the method then calls itself to send the same
                                        // request again.
                                        secureTokenSharedPreferenceseditor?.putString(Constants.SECURE_TOKEN,forgotresponse.token)?.commit()
                                        ForgotSecuritypin()
                                    }
                                    else
                                    {
                                        mDialog?.dismiss()
                                        if (forgotresponse.status == Util.STATUS_SUCCESS) {
                                            Toast.makeText(context, forgotresponse.message, Toast.LENGTH_SHORT).show()
                                            // A successful reset clears every value in the
                                            // injected preferences, including SECURITYPIN; the
                                            // secure-token and FCM files are separate and are not
                                            // touched.
                                            sharedPreferences?.edit()?.clear()?.commit();


                                            // CLEAR_TOP together with finishAffinity leaves
                                            // LoginActivity as the only screen, so the next PIN
                                            // visit starts in create mode.
                                            var intent:Intent = Intent(context, LoginActivity::class.java);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                            getActivity()?.finishAffinity();

                                        }else {
                                            mDialog?.dismiss()
                                            Toast.makeText(context, forgotresponse.message, Toast.LENGTH_SHORT).show()
                                        }
                                    }
                                } else {
                                    mDialog?.dismiss()
                                    Toast.makeText(context, getString(R.string.str_something_error), Toast.LENGTH_SHORT).show()
                                }
                            }
                            override fun onFailure(call: Call<ChangePinResponse>, t: Throwable) {
                                mDialog?.dismiss()
                                if (!isAdded) return
                                Toast.makeText(context, getString(R.string.str_something_error), Toast.LENGTH_SHORT).show()
                            }
                        })
                    }
                }
                }
            }
        } else {
            Toast.makeText(context, getString(R.string.str_check_network), Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * Logs the parent in again using the values initViews saved, then saves the returned profile
     * and settings and opens the dashboard.
     */
    fun parentsuserLogin() {
        if (Util.isNetworkAvailable()) {
            showProgressDialog()
            // deviceOS carries the SDK level saved as an Int, converted to text; the FCM key is
            // read from FirebaseInstanceId, not from the FCM preferences file.
            val parent_request = UserLoginParam()
            parent_request.phoneNumber = sharedPreferences?.getString(Constants.PHONE, "")
            parent_request.appVersion = sharedPreferences?.getString(Constants.APPVERSION, "")
            parent_request.deviceIMEI = sharedPreferences?.getString(Constants.DEVICEID, "")
            parent_request.deviceOS = sharedPreferences?.getInt(Constants.OS_VERSION, 0).toString()
            parent_request.fcmKey = FirebaseInstanceId.getInstance().getToken();
            parent_request.userType = sharedPreferences?.getInt(Constants.USERTYPE, 0).toString()
            if (edukoolAPI != null) {
                val call = edukoolAPI?.parentsuserLogin(parent_request)
                if (call != null) {
                    call.enqueue(object : Callback<ParentsUserLoginResponse> {
                        override fun onResponse(call: Call<ParentsUserLoginResponse>, response: Response<ParentsUserLoginResponse>) {
                            // Stored in the field so the later branches can read it through !!.
                            parentsUserLoginResponse = response.body()
                            if (parentsUserLoginResponse != null) {
                                if (parentsUserLoginResponse!!.status == Util.STATUS_ERROR) {
                                    editor?.putString(Constants.USERID,"")?.commit()
                                    mDialog?.dismiss()
                                    // On error the user id is blanked and LoginActivity is
                                    // started, but this activity is not finished and no message is
                                    // shown.
                                    startActivity(Intent(context, LoginActivity::class.java))
                                }
                                else if(parentsUserLoginResponse!!.status == Util.STATUS_TOKENEXPIRE)
                                {
                                    // Store the refreshed token and retry
                                    mDialog?.dismiss()
                                    // Saves the new token and sends the login again; every
                                    // expired-token reply leads to one more request.
                                    secureTokenSharedPreferenceseditor?.putString(Constants.SECURE_TOKEN,parentsUserLoginResponse!!.token)?.commit()
                                    parentsuserLogin()
                                }else {
                                    if (parentsUserLoginResponse!!.status == Util.STATUS_SUCCESS) {
                                        // These puts are only staged; they reach storage together
                                        // at the commit after the Firebase write, so a reply that
                                        // stops partway leaves none of them saved.
                                        editor?.putString(Constants.SECURITYPIN, parentsUserLoginResponse!!.data!![0].securityPin)
                                        editor?.putString(Constants.USERID, parentsUserLoginResponse!!.encyptedUserID)
                                        editor?.putInt(Constants.ID, parentsUserLoginResponse!!.data?.get(0)?.id!!)
                                        editor?.putInt(Constants.SCHOOLID, parentsUserLoginResponse!!.data!![0].school_id)
                                        editor?.putString(Constants.FNAME, parentsUserLoginResponse!!.data!![0].fname)
                                        editor?.putString(Constants.LNAME, parentsUserLoginResponse!!.data!![0].lname)
                                        editor?.putString(Constants.EMAIL, parentsUserLoginResponse!!.data!![0].email)
                                        editor?.putString(Constants.PROFILE_PHOTO,parentsUserLoginResponse!!.data!![0].photo)
                                      // Notification, message and PIN-status flags are read only
                                      // from the first settings entry, and only when the list is
                                      // present and not empty.
                                      if (parentsUserLoginResponse!!.appSettings!=null)
                                      {
                                      val appSettings = parentsUserLoginResponse!!.appSettings
                                      if(appSettings!!.size>0)
                                      {
                                          editor?.putInt(Constants.NOTIFICATIONSTATUS, parentsUserLoginResponse!!.appSettings!![0].notificationStatus)
                                          editor?.putInt(Constants.MESSAGESTATUS, parentsUserLoginResponse!!.appSettings!![0].messageStatus)
                                          editor?.putInt(Constants.SECURITYPINSTATUS, parentsUserLoginResponse!!.appSettings!![0].securityPinStatus)
                                      }
                                      }
                                        // TYPE is stored only for user type 2, the value initViews
                                        // always writes.
                                        if (sharedPreferences?.getInt(Constants.USERTYPE, 0) == 2){
                                            editor?.putString(Constants.TYPE, parentsUserLoginResponse!!.data!![0].type)
                                        }
                                        // The image path prefix depends on the stored user type: 1
                                        // selects the employee folder and 2 the student folder,
                                        // both under the s3_baseurl string.
                                        var profileImage: String? = null
                                        if (sharedPreferences?.getInt(Constants.USERTYPE, 0) == 1){
                                            profileImage=getString(R.string.s3_baseurl)+getString(R.string.s3_employee)+"/"
                                        }
                                        else if(sharedPreferences?.getInt(Constants.USERTYPE, 0) == 2){
                                            profileImage=getString(R.string.s3_baseurl)+getString(R.string.s3_student_path)+"/"
                                        }

                                        val firebaseDatabase = FirebaseDatabase.getInstance()
                                        val databaseReference = firebaseDatabase.reference
                                        // String concatenation turns a missing name part into the
                                        // text "null", which replace then removes; fname "A" with
                                        // lname null gives "A ".
                                        val userName = (parentsUserLoginResponse!!.data?.get(0)?.fname + " " + parentsUserLoginResponse!!.data?.get(0)?.lname).replace("null", "")
                                        val ProfileImage = profileImage!! + parentsUserLoginResponse!!.data?.get(0)?.photo
                                        val userId = parentsUserLoginResponse!!.encyptedUserID
                                        val fcmkey = FirebaseInstanceId.getInstance().getToken();
                                        val userTYpe = "Parent"
                                        val userOnlineStatus = "Active now"
                                        val user = UserDetail(userName, ProfileImage, userId, fcmkey, userTYpe, userOnlineStatus)
                                        // setValue replaces the whole users/<encyptedUserID> node
                                        // in the Firebase Realtime Database with this UserDetail,
                                        // marking the parent "Active now".
                                        databaseReference.child("users").child(parentsUserLoginResponse!!.encyptedUserID!!).setValue(user)
                                        // Commits every value staged since the success branch
                                        // began, so DashBoardActivity can read them when it
                                        // starts.
                                        editor?.commit()
                                        // The dashboard is started before this activity finishes,
                                        // so the user lands on it and cannot go back to the PIN
                                        // screen.
                                        startActivity(Intent(context, DashBoardActivity::class.java))
                                        mDialog?.dismiss()
                                        getActivity()?.finish()
                                        Log.d("device", "onResponse")
                                    } else {
                                        Toast.makeText(context, parentsUserLoginResponse!!.message, Toast.LENGTH_SHORT).show()
                                        mDialog?.dismiss()
                                    }
                                }
                            } else {
                                mDialog?.dismiss()
                                Toast.makeText(context, getString(R.string.SomethingError), Toast.LENGTH_SHORT).show()
                            }
                        }

                        override fun onFailure(call: Call<ParentsUserLoginResponse>, t: Throwable) {
                            mDialog?.dismiss()
                            if (!isAdded) return
                            Toast.makeText(context, getString(R.string.str_something_error), Toast.LENGTH_SHORT).show()
                        }
                    })
                }
            }
        } else {
            Toast.makeText(context, getString(R.string.str_check_network), Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * Swaps the given fragment into login_frame, a container that must exist in the host
     * activity's layout; a null fragment is ignored.
     */
    fun replaceFragment(fragment: Fragment?) {
        if (fragment != null) {
            // getFragmentManager returns the manager that holds this fragment; it is null when the
            // fragment is detached, and then nothing is replaced.
            val fragmentManager = getFragmentManager()
            val fragmentTransaction = fragmentManager?.beginTransaction()
            // The empty tag means the new fragment cannot be looked up by tag, and commit applies
            // the change asynchronously.
            fragmentTransaction?.replace(R.id.login_frame, fragment, "")
            fragmentTransaction?.commit()
        }
    }
}
