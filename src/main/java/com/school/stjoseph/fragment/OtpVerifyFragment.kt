/*
 * Requests a one-time code for the mobile number passed in the arguments, checks the 4-digit code
 * the user types against the code the server returns, and on a match moves to ChangePinFragment.
 * initViews injects dependencies, stores user type 2, calls getOTP and starts a 90-second
 * countdown that unlocks the resend link when it ends. getOTP's callback writes the code into
 * otpReceived and sets otpReceivedSet, which the submit handler reads. Going back stores OTP_SENT
 * as true and shows LoginFragment; a correct code clears SECURITYPIN and stores OTP_SENT as false.
 */
package com.school.stjoseph.fragment

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.chaos.view.PinView
import com.school.stjoseph.R
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.models.InputParms
import com.school.stjoseph.models.SendOTP
import com.school.stjoseph.retrofit.EdukoolAPI
import com.school.stjoseph.utils.Constants
import com.school.stjoseph.utils.Util

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OtpVerifyFragment : Fragment() {

    @set:Inject
    var sharedPreferences: SharedPreferences? = null
    @set:Inject
    var edukoolAPI: EdukoolAPI? = null

    /**
     * Holds the server's code and stays 0 until a success response arrives. Without
     * otpReceivedSet, typing "0000" would parse to 0 and match.
     */
    var otpReceived: Int = 0
    private var otpReceivedSet = false

    var editor: SharedPreferences.Editor? = null
    var mDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Does nothing while mDialog is null, which it is until initViews creates it. After show(),
     * the default progress content is swapped for the custom layout.
     */
    fun showProgressDialog() {
        mDialog?.show()
        mDialog?.setContentView(R.layout.custom_progress_view)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_otp_verify, container, false)
        initViews(rootView)
        return rootView
    }

    private fun initViews(rootView: View) {

        // Must run before the next line, because sharedPreferences is null until injected and the
        // !! would throw.
        EdukoolApplication.getContext().getComponent().inject(this)
        editor = sharedPreferences!!.edit()
        mDialog = ProgressDialog(context)
        mDialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDialog?.isIndeterminate = true
        mDialog?.setCancelable(false)
        // Matches the userType "2" that getOTP sends.
        editor?.putInt(Constants.USERTYPE, 2)?.commit()


        var mParams = arguments
        if (mParams != null) {
            // The request drops every "+", so "+12345" is sent as "12345", while the field below
            // shows the number as given.
            getOTP(rootView, mParams!!.getString("mobile_number")!!.replace("+", ""))
            val editText = rootView!!.findViewById<View>(R.id.et_mobile) as EditText
            editText.setText(mParams!!.getString("mobile_number"))
            showOtpSentDialog()
        }

        // Counts down 90 seconds in 1-second ticks. The resend link is enabled only in onFinish.
        val timer = object : CountDownTimer(90000L, 1000L) {

            override fun onTick(millisUntilFinished: Long) {

                // Shows minutes and leftover seconds without zero padding: 75000 ms gives 1 minute
                // and 75 - 60 = 15 seconds, so "1:15", and 65000 ms gives "1:5".
                rootView.findViewById<TextView>(R.id.tv_resend_timer).setText("" + String.format("%d:%d",
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))))
            }

            override fun onFinish() {
                // The timer can finish after the fragment is detached, when context!! on the next
                // lines would throw.
                if (!isAdded) return
                rootView.findViewById<TextView>(R.id.tv_resend).setEnabled(true)
                rootView.findViewById<TextView>(R.id.tv_resend).setTextColor(context!!.getResources().getColor(R.color.text_color))
            }
        }
        timer.start()

        rootView.findViewById<TextView>(R.id.tv_resend).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Restarts the 90-second countdown and greys out the link, so the next resend
                // waits for onFinish again.
                timer.start()
                rootView.findViewById<TextView>(R.id.tv_resend).setEnabled(false)
                rootView.findViewById<TextView>(R.id.tv_resend).setTextColor(resources.getColor(R.color.gray_light))
                Toast.makeText(context, getString(R.string.str_otp_success), Toast.LENGTH_SHORT).show()
                getOTP(rootView, mParams!!.getString("mobile_number")!!.replace("+", ""))
                showOtpSentDialog()
            }
        })

        var otpPinView = rootView.findViewById<PinView>(R.id.otp_pin_view)

        otpPinView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showKeyboard((view!!.findViewById<PinView>(R.id.otp_pin_view) as EditText))
            }
        })

        rootView.findViewById<Button>(R.id.btn_submit_verify).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Needs a stored code, exactly four characters and an equal integer value. Leading
                // zeros are lost in parsing, so "0123" matches a code of 123.
                if (otpReceivedSet && (rootView.findViewById<PinView>(R.id.otp_pin_view).text.toString().length == 4) && (rootView.findViewById<PinView>(R.id.otp_pin_view).text
                        .toString()
                        .toInt() == otpReceived)) {
                    // Blanks the stored security PIN before ChangePinFragment opens.
                    editor?.putString(Constants.SECURITYPIN, "")?.commit()
                    editor?.putBoolean("OTP_SENT", false)?.commit()
                    // Stops the countdown so onFinish does not run for a screen that has been
                    // replaced.
                    timer.cancel()
                    var changePinFragment = ChangePinFragment()
                    replaceFragment(changePinFragment)
                } else {
                    Toast.makeText(context, getString(R.string.str_otp_invalid), Toast.LENGTH_SHORT).show()
                }
            }
        })

        rootView.findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                editor?.putBoolean("OTP_SENT", true)?.commit()
                timer.cancel()
                var loginFragment = LoginFragment();
                replaceFragment(loginFragment)
            }
        })
    }

    /**
     * Swaps the content of login_frame with an empty tag. A null fragment or a missing fragment
     * manager leaves the screen as it is.
     */
    fun replaceFragment(fragment: Fragment?) {
        if (fragment != null) {
            val transaction = fragmentManager?.beginTransaction()
            if (transaction != null)
                transaction.replace(R.id.login_frame, fragment, "")
            transaction?.commit()
        }
    }

    fun showKeyboard(ettext: EditText) {
        ettext.requestFocus()
        // Delay so the view has focus before the keyboard is requested
        ettext.postDelayed(object : Runnable {
            override fun run() {
                val keyboard = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                keyboard.showSoftInput(ettext, 0)
            }
        }, 200)
    }

    /**
     * Tells the user a code was sent. It runs on the first send and on each resend. Tapping the
     * okay button dismisses it, and so does a cancel, because it is cancelable.
     */
    private fun showOtpSentDialog() {
        val layoutInflater = layoutInflater
        val dialogView = layoutInflater.inflate(R.layout.dialog_otp, null)
        val btnOtp = dialogView.findViewById<Button>(R.id.btn_okay)
        val dialogBuilder = AlertDialog.Builder(ContextThemeWrapper(context, R.style.actionSheetTheme1))
        dialogBuilder.setView(dialogView)
        dialogBuilder.setCancelable(true)
        val alertDialog = dialogBuilder.create()
        alertDialog.show()
        btnOtp.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                alertDialog.dismiss()
            }
        })
        val window = alertDialog.window
        // Clears the window background so only the custom dialog layout is drawn.
        window!!.decorView.setBackgroundResource(android.R.color.transparent)
    }

    private fun getOTP(rootView: View, mobile: String) {
        println("mobile ==> " + mobile)
        // When offline, no request is made and no progress dialog is shown; only the network toast
        // appears.
        if (Util.isNetworkAvailable()) {
            showProgressDialog()
            var inputParms = InputParms()
            inputParms.phoneNumber = mobile
            inputParms.userType = "2"

            edukoolAPI!!.sendOTP(inputParms).enqueue(object : Callback<SendOTP> {
                override fun onResponse(call: Call<SendOTP>, response: Response<SendOTP>) {
                    // The progress dialog is dismissed for every response, including error bodies.
                    mDialog?.dismiss()
                    if (response.body() != null) {
                        val loginResponse = response.body()

                        // A status other than success leaves otpReceived and the flag unchanged,
                        // so a code from an earlier successful send still verifies.
                        if (loginResponse!!.status != null && loginResponse.status == Util.STATUS_SUCCESS) {
                            otpReceived = loginResponse.OTPNumber!!
                            otpReceivedSet = true
                        }
                    } else {
                        mDialog?.dismiss()
                        if (isAdded) Toast.makeText(context, getString(R.string.str_something_error), Toast.LENGTH_SHORT).show()
                    }
                }

                // On a network or parsing failure no code is stored. The toast is skipped once the
                // fragment is detached, because getString would need an attached fragment.
                override fun onFailure(call: Call<SendOTP>, t: Throwable) {
                    mDialog?.dismiss()
                    if (isAdded) Toast.makeText(context, getString(R.string.str_something_error), Toast.LENGTH_SHORT).show()

                }
            })

        } else {
            Toast.makeText(activity, getString(R.string.str_check_network), Toast.LENGTH_SHORT).show()
        }
    }
}
