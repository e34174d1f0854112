/*
 * Shows a full-screen splash screen, stores device and app details in the injected shared
 * preferences, asks for runtime permissions, and after a three-second delay decides where the user
 * goes next. A returning user, meaning one with a stored user ID and phone, goes to LoginActivity
 * when the security-PIN status is positive. A returning user of type 2 who has no OTP_SENT flag is
 * instead logged in silently through parentsuserLogin. Everyone else goes to LoginActivity. A
 * successful silent login writes the profile, settings and auth values into two preference files,
 * publishes a UserDetail to the Firebase Realtime Database and opens DashBoardActivity. onCreate
 * runs initViews before requestPermission because the delayed routing and the login call read the
 * preferences, editors and dialog that initViews sets up.
 */
package com.school.stjoseph.activity

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.amazonaws.mobile.client.AWSMobileClient
import com.amazonaws.mobile.client.AWSStartupHandler
import com.amazonaws.mobile.client.AWSStartupResult
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.iid.FirebaseInstanceId
import com.school.stjoseph.R
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.models.ParentsUserLoginResponse
import com.school.stjoseph.models.UserDetail
import com.school.stjoseph.models.UserLoginParam
import com.school.stjoseph.retrofit.EdukoolAPI
import com.school.stjoseph.utils.Constants
import com.school.stjoseph.utils.LanguageHelper
import com.school.stjoseph.utils.Util
import org.jsoup.Jsoup
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import java.util.Objects
import javax.inject.Inject

/**
 * edukoolAPI and sharedPreferences are filled by the injector call in initViews, so both stay null
 * until initViews has run.
 */
class SplashActivity : AppCompatActivity() {
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult, so the result
     * handler can recognise this request.
     */
    private val REQUEST_WRITE_PERMISSION = 786
    @set:Inject
    var edukoolAPI: EdukoolAPI? = null
    var editor: SharedPreferences.Editor? = null
    @set:Inject
    var sharedPreferences: SharedPreferences? = null
    /**
     * Separate preference file for FCM values; initViews only reads the stored token from it.
     */
    var fcmSharedPrefrences: SharedPreferences? = null
    /**
     * Holds the header key, bearer prefix and secure token; parentsuserLogin writes to it only
     * through the editor below.
     */
    var secureTokenSharedPreferences: SharedPreferences? = null
    var secureTokenSharedPreferenceseditor: SharedPreferences.Editor? = null
    /**
     * Last parsed login response, overwritten on every callback, including the repeat call made
     * after a token-expire status.
     */
    var parentsUserLoginResponse: ParentsUserLoginResponse? = null
    /**
     * Created in initViews as non-cancelable, so the user cannot dismiss it while the login call
     * is in flight.
     */
    var mDialog: ProgressDialog? = null
    var dialog: Dialog? = null
    var currentVersion:String="";
    var latestVersion:String="";

    /**
     * The window feature must be requested before super.onCreate, and before initViews sets the
     * content view, because features cannot be added once content exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        initViews()
        requestPermission()
    }

    /**
     * Wraps the base context through LanguageHelper with the stored language, so resources loaded
     * by this activity resolve in that language.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LanguageHelper.onAttach(base, LanguageHelper.getLanguage(base)))
    }

    /**
     * On API 23 and above, routing waits for onRequestPermissionsResult. Below that, permissions
     * are granted at install time, so routing starts straight away.
     */
    private fun requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            System.out.println("Permission ==> ")
            requestPermissions(
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO
                ), REQUEST_WRITE_PERMISSION // your request code
            )
        } else {
            System.out.println("requestPermission ==> ")
            performAction()
            checkForCrashes()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray
    ) {
        // The four indices follow the order of the array passed to requestPermissions. Both
        // branches run performAction and checkForCrashes, so a denied permission still moves the
        // user on from the splash screen. If the request is cancelled and grantResults comes back
        // empty, the else branch runs.
        if (requestCode == REQUEST_WRITE_PERMISSION && grantResults.size >= 4
            && grantResults[0] == PackageManager.PERMISSION_GRANTED
            && grantResults[1] == PackageManager.PERMISSION_GRANTED
            && grantResults[2] == PackageManager.PERMISSION_GRANTED
            && grantResults[3] == PackageManager.PERMISSION_GRANTED) {
            System.out.println("onRequestPermissionsResult ==> ")
            performAction()
            checkForCrashes()
        } else {
            performAction()
            checkForCrashes()
        }
    }

    /**
     * Builds the window, the progress dialog, the AWS client, the injected fields and the
     * preference editors, and writes the device values that parentsuserLogin later reads back.
     */
    private fun initViews() {
        val w = window
        w.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_splash)

        // Given a transparent background here; its layout is swapped for the custom one each time
        // showProgressDialog runs.
        mDialog = ProgressDialog(this)
        Objects.requireNonNull(mDialog!!.window).setBackgroundDrawable(
            ColorDrawable(android.graphics.Color.TRANSPARENT)
        )
        mDialog?.setIndeterminate(true)
        mDialog?.setCancelable(false)

        // AWS initialization runs asynchronously and its handler only logs, so nothing in this
        // class waits for it to finish.
        AWSMobileClient.getInstance().initialize(this, object : AWSStartupHandler {
            override fun onComplete(awsStartupResult: AWSStartupResult) {
                // Callback code when initialization completes.
                println("YourMainActivity AWSMobileClient is instantiated and you are connected to AWS!")
            }
        }
        ).execute()
        // Injection must come before the next lines, which dereference sharedPreferences with !!
        // and would throw if it were still null.
        EdukoolApplication.getContext().component.inject(this@SplashActivity)
        fcmSharedPrefrences =
            getSharedPreferences(Constants.FCMKEYSHAREDPERFRENCES, Context.MODE_PRIVATE)
        secureTokenSharedPreferences =
            getSharedPreferences(Constants.SECURE_TOKEN, Context.MODE_PRIVATE)
        secureTokenSharedPreferenceseditor = secureTokenSharedPreferences!!.edit()

        editor = sharedPreferences!!.edit()

        try {
            val pInfo =
                packageManager.getPackageInfo(packageName, 0)
            val version = pInfo.versionName
            val verCode: Int = pInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()


        }

        // Each put is committed at once, so the stored device ID, app ID, app version and OS
        // version are in place when parentsuserLogin reads them back.
        editor?.putString(
            Constants.DEVICEID,
            Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        )?.commit()
        editor?.putString(
            Constants.APPID, getApplication().packageName
        )?.commit()
        // The app version sent to the server is this fixed string, not the versionName fetched
        // above.
        editor?.putString(Constants.APPVERSION, "1.0.3")?.commit()
        // Stored as an int; parentsuserLogin later turns it into a string, so 33 becomes "33".
        editor?.putInt(Constants.OS_VERSION, Build.VERSION.SDK_INT)?.commit();
        val token = fcmSharedPrefrences!!.getString(Constants.FCMTOKEN, "")
        // The stored value is 1 only when the extra exists and equals 1. A missing extra or any
        // other value stores 0.
        if (intent.hasExtra("NOTIFICATION_STATE") && intent.getIntExtra(
                "NOTIFICATION_STATE",
                0
            ) == 1
        ) {
            // This put is not committed here. It stays pending in the editor until a later commit
            // on the same editor, such as the USERID reset or the final commit in
            // parentsuserLogin.
            editor?.putInt("NOTIFICATION_STATE", 1)

        } else {
            editor?.putInt("NOTIFICATION_STATE", 0)

        }
    }

    /**
     * Reports each pause to the application object, paired with the resume report below.
     */
    override fun onPause() {
        super.onPause()
        EdukoolApplication.activityPaused()
    }

    override fun onResume() {
        super.onResume()
        EdukoolApplication.activityResumed()
    }

    /**
     * The Handler is created on the calling main thread, and the routing runs 3000 ms later.
     * Example: USERID and PHONE set, SECURITYPINSTATUS 0, USERTYPE 2 and OTP_SENT false leads to
     * parentsuserLogin. The same data with SECURITYPINSTATUS 1 leads to LoginActivity whatever the
     * user type.
     */
    private fun performAction() {
        Handler().postDelayed(Runnable
        {
            System.out.println("values  ==> " + sharedPreferences?.getString(Constants.SECURE_TOKEN, ""))
            System.out.println("values  ==> " + sharedPreferences?.getString(Constants.PHONE, ""))
            // Both values must be non-empty. Missing keys default to "", so a fresh install takes
            // the final else branch to LoginActivity.
            if (sharedPreferences?.getString(Constants.USERID, "")!!.length > 0
                && sharedPreferences?.getString(Constants.PHONE, "")!!.length > 0) {
                // Both ints default to 0 when absent, so a user with no stored PIN status never
                // takes the PIN branch.
                val securityPin = sharedPreferences?.getInt(Constants.SECURITYPINSTATUS, 0)
                val userType = sharedPreferences?.getInt(Constants.USERTYPE, 0)
                System.out.println("securityPin ==> 1 " + securityPin)
                if (securityPin!! > 0) {
                    val intent = Intent(this, LoginActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                    finish()
                } else if (userType == 2) {
                    // OTP_SENT defaults to false, so a type 2 user without the flag is logged in
                    // silently.
                    if (!sharedPreferences?.getBoolean("OTP_SENT", false)!!)
                        // The splash is not finished here; the splash stays visible behind the
                        // progress dialog until the login callback navigates or shows a toast.
                        parentsuserLogin()
                    else {
                        val intent = Intent(this, LoginActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                        finish()
                    }
                } else {
                    // Reached for user types other than 2 when the PIN status is not positive.
                    val intent = Intent(this, LoginActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                    finish()
                }
            } else {
                val intent = Intent(this, LoginActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
                finish()
            }
        }, 3000)
    }

    /**
     * Shows the dialog first, then replaces its content with the custom progress layout.
     */
    fun showProgressDialog() {
        mDialog?.show()
        mDialog?.setContentView(R.layout.custom_progress_view)
    }

    /**
     * When there is no network, only a toast is shown and nothing else is scheduled, so the splash
     * stays open. Int preferences are sent as strings; for example, USERTYPE 2 becomes "2".
     */
    fun parentsuserLogin() {
        if (Util.isNetworkAvailable()) {
            showProgressDialog()
            val userLoginParam = UserLoginParam()
            userLoginParam.phoneNumber = sharedPreferences?.getString(Constants.PHONE, "")
            userLoginParam.appVersion = sharedPreferences?.getString(Constants.APPVERSION, "")
            userLoginParam.deviceIMEI = sharedPreferences?.getString(Constants.DEVICEID, "")
            userLoginParam.deviceOS = sharedPreferences?.getInt(Constants.OS_VERSION, 0).toString()
            userLoginParam.fcmKey = FirebaseInstanceId.getInstance().token
            userLoginParam.userType = sharedPreferences?.getInt(Constants.USERTYPE, 0).toString()
            val call = edukoolAPI?.parentsuserLogin(userLoginParam)
            // Retrofit runs the call in the background and delivers the callbacks on the Android
            // main thread, so the UI and startActivity calls inside them are made on that thread.
            call?.enqueue(object : Callback<ParentsUserLoginResponse> {
                override fun onResponse(
                    call: Call<ParentsUserLoginResponse>,
                    response: Response<ParentsUserLoginResponse>
                ) {
                    // The body is null for unsuccessful HTTP responses or an empty body, and that
                    // case takes the final else branch.
                    parentsUserLoginResponse = response.body()
                    if (parentsUserLoginResponse != null) {
                        // Clearing USERID with a commit makes the next launch skip the
                        // returning-user branch in performAction.
                        if (parentsUserLoginResponse?.status == Util.STATUS_ERROR) {
                            mDialog?.dismiss()
                            editor?.putString(Constants.USERID, "")?.commit()
                            startActivity(Intent(this@SplashActivity, LoginActivity::class.java))

                        } else if (parentsUserLoginResponse?.status == Util.STATUS_TOKENEXPIRE) {
                            mDialog?.dismiss()
                            secureTokenSharedPreferenceseditor?.putString(
                                Constants.HEADER_KEY,
                                "authorization"
                            )?.commit()
                            secureTokenSharedPreferenceseditor?.putString(
                                Constants.BEARER,
                                "Bearer "
                            )?.commit()
                            secureTokenSharedPreferenceseditor?.putString(
                                Constants.SECURE_TOKEN, parentsUserLoginResponse?.token
                            )?.commit()
                            parentsuserLogin()
                        } else {
                            // Puts in this branch are staged and written by the single editor
                            // commit further down. Every profile value is read from the first
                            // element of data.
                            if (parentsUserLoginResponse?.status == Util.STATUS_SUCCESS) {
                                editor?.putString(
                                    Constants.SECURITYPIN,
                                    parentsUserLoginResponse!!.data!!.get(0).securityPin
                                )
                                editor?.putString(
                                    Constants.USERID,
                                    parentsUserLoginResponse!!.encyptedUserID
                                )
                                editor?.putInt(
                                    Constants.ID,
                                    parentsUserLoginResponse?.data?.get(0)?.id!!
                                )
                                editor?.putInt(
                                    Constants.SCHOOLID,
                                    parentsUserLoginResponse!!.data!![0].school_id
                                )

                                editor?.putString(
                                    Constants.FNAME,
                                    parentsUserLoginResponse!!.data!!.get(0).fname
                                )
                                editor?.putString(
                                    Constants.LNAME,
                                    parentsUserLoginResponse!!.data!!.get(0).lname
                                )
                                editor?.putString(
                                    Constants.EMAIL,
                                    parentsUserLoginResponse!!.data!!.get(0).email
                                )
                                editor?.putString(
                                    Constants.PROFILE_PHOTO,
                                    parentsUserLoginResponse!!.data!!.get(0).photo
                                )
                                // Notification, message and PIN statuses are updated only when
                                // appSettings is non-null and non-empty; otherwise the previously
                                // stored values stay.
                                if (parentsUserLoginResponse!!.appSettings != null) {
                                    if (parentsUserLoginResponse!!.appSettings!!.size > 0) {
                                        editor?.putInt(
                                            Constants.NOTIFICATIONSTATUS,
                                            parentsUserLoginResponse!!.appSettings!!.get(0).notificationStatus
                                        )
                                        editor?.putInt(
                                            Constants.MESSAGESTATUS,
                                            parentsUserLoginResponse!!.appSettings!!.get(0).messageStatus
                                        )
                                        editor?.putInt(
                                            Constants.SECURITYPINSTATUS,
                                            parentsUserLoginResponse!!.appSettings!!.get(0).securityPinStatus
                                        )

                                    }
                                }

                                // When reached from performAction the user type is 2, so TYPE is
                                // written on that path.
                                if (sharedPreferences?.getInt(Constants.USERTYPE, 0) == 2)
                                    editor?.putString(
                                        Constants.TYPE,
                                        parentsUserLoginResponse!!.data!!.get(0).type
                                    )
                                // The photo URL prefix depends on the user type: type 1 uses the
                                // employee path and type 2 uses the student path. For type 2 the
                                // result is the base URL, the student path, "/" and then the photo
                                // name.
                                var aws_url: String? = null
                                if (sharedPreferences != null && sharedPreferences!!.getInt(
                                        Constants.USERTYPE,
                                        0
                                    ) == 1
                                )
                                    aws_url = (getString(R.string.s3_baseurl)
                                            + getString(R.string.s3_employee) + "/")
                                else if (sharedPreferences != null && sharedPreferences!!.getInt(
                                        Constants.USERTYPE,
                                        0
                                    ) == 2
                                )
                                    aws_url = (getString(R.string.s3_baseurl)
                                            + getString(R.string.s3_student_path) + "/")
                                val firebaseDatabase = FirebaseDatabase.getInstance()
                                val reference = firebaseDatabase.reference
                                // If lname is null, concatenation yields "A null" for fname "A",
                                // and the replace turns that into "A ".
                                val userDetail = UserDetail(
                                    (parentsUserLoginResponse!!.data?.get(0)?.fname
                                            + " " + parentsUserLoginResponse!!.data?.get(0)?.lname)
                                        .replace("null", ""),
                                    aws_url!! + parentsUserLoginResponse!!.data?.get(0)?.photo,
                                    parentsUserLoginResponse!!.encyptedUserID,
                                    FirebaseInstanceId.getInstance().getToken(),
                                    "Parent",
                                    "Active now"
                                )
                                // setValue replaces whatever is stored at users/<encrypted user
                                // id> with this UserDetail.
                                reference.child("users").child(parentsUserLoginResponse!!.encyptedUserID!!).setValue(userDetail)
                                secureTokenSharedPreferenceseditor?.putString(
                                    Constants.HEADER_KEY, "authorization"
                                )?.commit()
                                secureTokenSharedPreferenceseditor?.putString(
                                    Constants.BEARER, "Bearer "
                                )?.commit()
                                // This single commit writes every staged put in this branch, plus
                                // the pending NOTIFICATION_STATE value from initViews.
                                editor?.commit()
                                startActivity(
                                    Intent(
                                        this@SplashActivity, DashBoardActivity::class.java
                                    )
                                )
                                // Finishing removes the splash, so Back from the dashboard does
                                // not return here.
                                finish()
                                Log.d(
                                    "device",
                                    "onResponse: login successful"
                                )
                            } else {
                                // For any other status, the server's message is shown and the user
                                // stays on the splash.
                                mDialog?.dismiss()
                                Toast.makeText(
                                    this@SplashActivity,
                                    parentsUserLoginResponse!!.message, Toast.LENGTH_SHORT
                                )
                                    .show()
                            }
                        }
                    } else {
                        // A null body still writes the header key and bearer prefix before showing
                        // the generic error toast.
                        mDialog?.dismiss()
                        secureTokenSharedPreferenceseditor?.putString(
                            Constants.HEADER_KEY, "authorization"
                        )?.commit()
                        secureTokenSharedPreferenceseditor?.putString(
                            Constants.BEARER, "Bearer "
                        )?.commit()
                        Toast.makeText(
                            this@SplashActivity,
                            this@SplashActivity.getString(R.string.SomethingError), Toast.LENGTH_SHORT
                        ).show()

                    }
                }

                // Called for network or conversion failures; it dismisses the dialog and shows a
                // toast, and no navigation follows.
                override fun onFailure(call: Call<ParentsUserLoginResponse>, t: Throwable) {
                    if (mDialog != null)
                        mDialog?.dismiss()
                    Toast.makeText(
                        this@SplashActivity,
                        this@SplashActivity.getString(R.string.str_something_error), Toast.LENGTH_SHORT
                    ).show()                }
            })
        } else {
            Toast.makeText(this, getString(R.string.str_check_network), Toast.LENGTH_SHORT).show()
        }
    }
private fun checkForCrashes() {

}
    /**
     * Loads the Play Store listing page with Jsoup in the background, using a 30-second timeout
     * and a desktop user agent. It returns the own text of the first element marked
     * itemprop=softwareVersion. Nothing in this class starts it.
     */
    class VersionChecker : AsyncTask<String, String, String>() {
         lateinit var newVersion:String
        override fun doInBackground(vararg params: String): String {
            try {
                newVersion = Jsoup.connect("https://play.google.com/store/apps/details?id=com.school.stjoseph&hl=en_IE")
                    .timeout(30000)
                    .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                    .referrer("http://www.google.com")
                    .get()
                    .select("div[itemprop=softwareVersion]")
                    .first()
                    .ownText()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return newVersion
        }
    }

    /**
     * Every field is reassigned on each call to showDialogAddRoute, so one instance can be reused
     * for another activity.
     */
    class UpdateMeeDialog {
        internal lateinit var dialog: Dialog
        internal lateinit var rootName: TextView
        internal lateinit var schoolId: String
        internal lateinit var context: Context
        internal lateinit var am: ActivityManager
        internal lateinit var key1: String
        //open dialog
        fun showDialogAddRoute(activity: Activity, packageName: String) {
            context = activity
            dialog = Dialog(context)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // With cancel disabled, Back and outside touches do nothing, so the update button is
            // the only control in the dialog.
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.dialog_update)
            am = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val buttonUpdate = dialog.findViewById<View>(R.id.buttonUpdate) as Button
            // packageName is only logged; the button always opens the fixed listing URL below.
            Log.i("package name", packageName)
            buttonUpdate.setOnClickListener(object : View.OnClickListener {
                public override fun onClick(v: View) {
                    val marketUri = Uri.parse("https://play.google.com/store/apps/details?id=com.school.stjoseph&hl=en_IE")
                    val marketIntent = Intent(Intent.ACTION_VIEW, marketUri)
                    // Opens the listing through an ACTION_VIEW intent and leaves the dialog
                    // showing.
                    context.startActivity(marketIntent)
                }
            })
            dialog.show()
        }
    }


}
