/*
 * Loads and shows one student's profile. onCreateView injects dependencies, re-enables the
 * dashboard's navigation controls, binds every view and builds a modal progress dialog. It then
 * calls getStudProfileDetails_2, which sends the stored school, user and student ids to the
 * profile API. The asynchronous callback either fills the bound views from the first profile
 * record or shows a toast. The view fields, mDialog and studProfileDetails are shared between
 * onCreateView and that callback, so the views must be bound before the request starts.
 */
package com.school.stjoseph.fragment

import android.app.ProgressDialog
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.school.stjoseph.R
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.models.InputParms
import com.school.stjoseph.models.StudProfileDetails
import com.school.stjoseph.retrofit.EdukoolAPI
import com.school.stjoseph.utils.Constants
import com.school.stjoseph.utils.Util
import de.hdodenhof.circleimageview.CircleImageView
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import javax.inject.Inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProfileFragment: Fragment(){


    /**
     * Both injected fields are set by the application component's inject call in onCreateView and
     * are null before it runs.
     */
    @set:Inject
    var sharedPreferences: SharedPreferences? = null
    @set:Inject
    var edukoolAPI: EdukoolAPI? = null

    var editor: SharedPreferences.Editor? = null
    /**
     * These lateinit views are assigned in onCreateView before the request is sent, because the
     * response callback writes to them; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var iv_profile:CircleImageView

    lateinit var tv_name:TextView

    lateinit var tv_gr_div:TextView

    lateinit var tv_id:TextView

    lateinit var tv_class_teacher:TextView

    lateinit var tv_fname:TextView

    lateinit var tv_lname:TextView

    lateinit var tv_gr_cls:TextView

    lateinit var tv_division:TextView

    lateinit var tv_dob:TextView

    lateinit var tv_doj:TextView

    lateinit var tvt_fathername:TextView

    lateinit var tv_mother_name:TextView

    lateinit var tv_paddress:TextView

    lateinit var tv_contact:TextView

    var mDialog: ProgressDialog? = null
    /**
     * Set to the response body whenever onResponse receives a non-null body, whatever status that
     * body carries.
     */
    var studProfileDetails: StudProfileDetails?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_profile, container, false)
        // Injection has to come first: the next line dereferences sharedPreferences with !!, which
        // throws if the component left it null.
        EdukoolApplication.getContext().getComponent().inject(this)
        editor = sharedPreferences!!.edit()

        // Each dashboard control is a nullable static on DashBoardActivity, so each is checked
        // before being enabled; the notification icon is made visible the same way.
        if (DashBoardActivity.ltHome != null) {
            DashBoardActivity.ltHome!!.isEnabled = true
        }
        if (DashBoardActivity.ltHw != null) {
            DashBoardActivity.ltHw!!.isEnabled = true
        }
        if (DashBoardActivity.ltChat != null) {
            DashBoardActivity.ltChat!!.isEnabled = true
        }
        if (DashBoardActivity.ltBook != null) {
            DashBoardActivity.ltBook!!.isEnabled = true
        }
        if (DashBoardActivity.ltMenu != null) {
            DashBoardActivity.ltMenu!!.isEnabled = true
        }
        if (DashBoardActivity.ivNoti != null) {
            DashBoardActivity.ivNoti!!.visibility = View.VISIBLE
        }

        iv_profile = view.findViewById<CircleImageView>(R.id.iv_profile)
        tv_name = view.findViewById<TextView>(R.id.tv_name)
        tv_gr_div = view.findViewById<TextView>(R.id.tv_gr_div)
        tv_id = view.findViewById<TextView>(R.id.tv_id)
        tv_class_teacher = view.findViewById<TextView>(R.id.tv_class_teacher)
        tv_fname = view.findViewById<TextView>(R.id.tv_fname)
        tv_lname = view.findViewById<TextView>(R.id.tv_lname)
        tv_gr_cls = view.findViewById<TextView>(R.id.tv_gr_cls)
        tv_division = view.findViewById<TextView>(R.id.tv_division)
        tv_dob = view.findViewById<TextView>(R.id.tv_dob)
        tv_doj = view.findViewById<TextView>(R.id.tv_doj)
        tvt_fathername = view.findViewById<TextView>(R.id.tvt_fathername)
        tv_mother_name = view.findViewById<TextView>(R.id.tv_mother_name)
        tv_paddress = view.findViewById<TextView>(R.id.tv_paddress)
        tv_contact =  view.findViewById<TextView>(R.id.tv_contact)

        // A transparent, indeterminate, non-cancelable dialog cannot be closed with back; only the
        // response, failure and no-network paths dismiss it.
        mDialog = ProgressDialog(context)
        mDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDialog!!.isIndeterminate = true

        mDialog!!.setCancelable(false)

        // The back arrow hands off to the host activity's back handling; if the fragment is
        // detached, activity is null and nothing happens.
        view.findViewById<ImageView>(R.id.iv_back).setOnClickListener {
           activity?.onBackPressed()

        }


        // Runs only after every view above is bound, since the callback writes into them.
        getStudProfileDetails_2()
        return view
    }

    fun showProgressDialog() {
        mDialog?.show();
        // Once the dialog is showing, its default content is replaced with the custom progress
        // layout.
        mDialog?.setContentView(R.layout.custom_progress_view);

    }
    fun getStudProfileDetails_2() {

        // When offline, no request is made and only a toast is shown.
        if (Util.isNetworkAvailable()) {
            showProgressDialog()

            val parms = InputParms()
            // Missing keys fall back to defaults: an absent SCHOOLID is sent as "0" and an absent
            // USERID as an empty string, while studID stays an Int.
            parms.schoolID = sharedPreferences?.getInt(Constants.SCHOOLID, 0).toString()
            parms.userID = sharedPreferences?.getString(Constants.USERID, "").toString()
            parms.userType =sharedPreferences?.getInt(Constants.USERTYPE, 0).toString()
            parms.studID=sharedPreferences!!.getInt(Constants.STUDENT_ID, 0)

            val call = edukoolAPI?.getStudProfileDetails(parms)
            // enqueue runs the call in the background, and on Android Retrofit delivers these
            // callbacks on the main thread, so views are updated directly.
            call?.enqueue(object : Callback<StudProfileDetails> {
                override fun onResponse(
                    call: Call<StudProfileDetails>,
                    response: Response<StudProfileDetails>
                ) {
                    // Dismissed first so the dialog closes on every outcome, including a null
                    // body, which otherwise shows nothing.
                    mDialog?.dismiss()

                    if (response.body() != null) {
                        studProfileDetails = response.body()
                        // The status is matched against token expiry, no result and success in
                        // that order; any other status falls through to the final toast.
                        if (studProfileDetails?.status != null && studProfileDetails?.status== Util.STATUS_TOKENEXPIRE) {
                            // expired token: nothing is shown
                        } else if (studProfileDetails?.status != null && studProfileDetails?.status== Util.NORESULT) {

                            Toast.makeText(context, studProfileDetails?.message, Toast.LENGTH_SHORT).show()

                        } else if (studProfileDetails?.status != null && studProfileDetails?.status== Util.STATUS_SUCCESS) {


                            // Dates arrive as yyyy-MM-dd. The nested try means a bad dob skips
                            // parsing the admission date, leaving both null and both fields blank.
                            val sdf = SimpleDateFormat("yyyy-MM-dd")
                            var dob: Date? = null
                            var doj: Date? = null
                            // Only the first record of the list is shown.
                            val details = studProfileDetails!!.studProfileDetails!!
                            try {
                                dob = sdf.parse(details[0].dob)
                                try {
                                    doj = sdf.parse(details[0].admission_date)
                                } catch (e: ParseException) {
                                    e.printStackTrace()
                                }
                            } catch (e: ParseException) {
                                e.printStackTrace()
                            }


                            // Reformats parsed dates using the default locale's month names, e.g.
                            // "2010-04-15" is shown as "15 Apr 2010".
                            val sdf2 = SimpleDateFormat("dd MMM yyyy")
                            val requestOptions: RequestOptions = RequestOptions()
                                .placeholder(R.drawable.circular_shape)
                                .error(R.drawable.circular_shape)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .priority(Priority.HIGH)
                            // If the fragment has been detached by the time the response arrives,
                            // context is null and the method returns without touching any view.
                            val ctx = context ?: return
                            // The photo URL is the S3 base URL resource, then the student path
                            // resource, a "/" and the record's photo file name.
                            val image_Url = ctx.getString(R.string.s3_baseurl)+ ctx.getString(R.string.s3_student_path)+"/"+details[0].student_photo

                            // Glide shows circular_shape while loading and on error, and caches
                            // both the original and the transformed image on disk.
                            Glide.with(ctx).load(image_Url).apply(requestOptions).into(iv_profile)

                            tv_name.setText(details[0].fname + " " + details[0].lname);
                            tv_gr_div.setText(details[0].className + " - " + details[0].sectionName);
                            // toString makes sure the text overload of setText is used rather than
                            // a string-resource lookup.
                            tv_id.setText( details[0].id.toString());
                            tv_class_teacher.setText(details[0].classTeacher);
                            tv_fname.setText(details[0].fname);
                            tv_lname.setText(details[0].lname);
                            tv_gr_cls.setText(details[0].className);
                            tv_division.setText( details[0].sectionName);
                            // A date that failed to parse is shown as an empty string.
                            tv_dob.setText(if (dob != null) sdf2.format(dob) else "");
                            tv_doj.setText(if (doj != null) sdf2.format(doj) else "");
                            tvt_fathername.setText(details[0].fatherName);
                            tv_mother_name.setText(details[0].motherName);
                            tv_paddress.setText(details[0].present_address);
                            tv_contact.setText(details[0].student_phone);




                        } else {
                            // Covers any unrecognised status and shows the server's message.
                            Toast.makeText(context, studProfileDetails?.message, Toast.LENGTH_SHORT).show()

                        }
                    }
                }

                override fun onFailure(call: Call<StudProfileDetails>, t: Throwable) {
                    // On a network or conversion failure, the dialog is closed, the error is
                    // logged, and the toast is shown only while a context is still attached.
                    mDialog?.dismiss()
                    println("error ==> " + t.message)
                    context?.let { Toast.makeText(it, it.getString(R.string.SomethingError), Toast.LENGTH_SHORT).show() }
                }
            });

        } else {
            // This dialog was never shown on the offline path, so dismiss has no visible effect
            // here.
            mDialog?.dismiss()
            Toast.makeText(context, getString(R.string.PleaseheckyourNetwork), Toast.LENGTH_SHORT).show()
        }
    }
}
