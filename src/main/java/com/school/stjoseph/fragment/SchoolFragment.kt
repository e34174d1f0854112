/*
 * Shows a school's profile screen: name, description, principal message and photo, an
 * auto-scrolling image slider, management members and testimonials, all filled from one network
 * request. onCreateView inflates the layout and calls initViews. initViews injects dependencies,
 * resets the dashboard toolbar, prepares the progress dialog, collapses the three sections and
 * starts getSchooldetails. performAction then wires the back arrow, the section toggles and the
 * horizontal layout managers of both lists. The request callback fills slideImages,
 * TestimonicalArrayList and ManagementArrayList, fields shared with setSliderViews and the
 * adapters, and binds them to the views; an expired-token reply only stores the new token.
 */
package com.school.stjoseph.fragment

import android.app.ProgressDialog
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.school.stjoseph.R
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.adapter.ImageSlider
import com.school.stjoseph.adapter.ManagementAdapter
import com.school.stjoseph.adapter.TestimonicalAdapter
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.models.SchoolDetails
import com.school.stjoseph.retrofit.EdukoolAPI
import com.school.stjoseph.utils.AutoScrollViewPager
import com.school.stjoseph.utils.Constants
import com.school.stjoseph.utils.Util
import de.hdodenhof.circleimageview.CircleImageView
import javax.inject.Inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SchoolFragment : Fragment() {
    /**
     * Filled by the component's inject call in initViews; these properties stay null until then,
     * so every read of them, including the !! dereferences, has to come after that call.
     */
    @set:Inject
    var edukoolAPI: EdukoolAPI? = null
    @set:Inject
    var sharedPreferences: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null
    @set:Inject
    var secureTokenSharedPreferences: SharedPreferences? = null
    /**
     * Created in initViews; used only to save a refreshed secure token when the server reports an
     * expired one.
     */
    var secureTokenSharedPreferenceseditor: SharedPreferences.Editor? = null

    var viewPager: AutoScrollViewPager? = null
    var mDialog: ProgressDialog? = null
    /**
     * Each flag is true while its section (principal, management, testimonials) is expanded. They
     * start true so initViews collapses all three on first display, and the click listeners flip
     * them. Because they live on the fragment rather than the view, their values carry over if the
     * view is inflated again.
     */
    var principal: Boolean? = true
    var management: Boolean? = true
    var testimonials: Boolean? = true
    /**
     * Filled in the response callback and handed to the adapters and the slider; getSchooldetails
     * clears all three before each request so a repeated fetch does not append duplicates.
     */
    var ManagementArrayList: ArrayList<SchoolDetails.Management>? = ArrayList<SchoolDetails.Management>()
    var TestimonicalArrayList: ArrayList<SchoolDetails.testimonials> = ArrayList<SchoolDetails.testimonials>()
    var slideImages: ArrayList<String> = ArrayList<String>()

    var check = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    /**
     * initViews injects the API and preferences and starts the request. The reply arrives later
     * through the asynchronous enqueue callback, by which point performAction has already attached
     * layout managers to both RecyclerViews.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_school, container, false)
        initViews(view)
        performAction(view)
        return view
    }

    private fun performAction(view: View) {
        // The back arrow defers to the host activity's back handling; nothing happens if the
        // fragment is detached.
        view.findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                activity?.onBackPressed()
            }

        })
        // Inside these listeners, view is the performAction parameter, the inflated root, so the
        // !! never fails. Collapsing hides the details block and turns the arrow to 270 degrees;
        // expanding shows it and turns the arrow to 90 degrees, the same pair initViews uses.
        view.findViewById<RelativeLayout>(R.id.rt_prinicipal).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (principal!!) {
                    view!!.findViewById<RelativeLayout>(R.id.rt_prinicipal_details).setVisibility(View.GONE)
                    view.findViewById<ImageView>(R.id.iv_principal).rotation = 270f
                    principal = false
                } else {
                    view!!.findViewById<RelativeLayout>(R.id.rt_prinicipal_details).setVisibility(View.VISIBLE)
                    view.findViewById<ImageView>(R.id.iv_principal).rotation = 90f
                    principal = true
                }
            }

        })
        view.findViewById<RelativeLayout>(R.id.rt_management).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (management!!) {
                    view!!.findViewById<RelativeLayout>(R.id.rt_management_details).setVisibility(View.GONE)
                    view.findViewById<ImageView>(R.id.iv_management).rotation = 270f
                    management = false
                } else {
                    view!!.findViewById<RelativeLayout>(R.id.rt_management_details).setVisibility(View.VISIBLE)
                    view.findViewById<ImageView>(R.id.iv_management).rotation = 90f
                    management = true
                }
            }

        })
        // Same toggle as the other sections, except the testimonials RecyclerView is asked for
        // focus on every click, whether it is being shown or hidden.
        view.findViewById<RelativeLayout>(R.id.rt_testimonial).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (testimonials!!) {
                    view!!.findViewById<RelativeLayout>(R.id.rt_testimonials_details).setVisibility(View.GONE)
                    view.findViewById<RecyclerView>(R.id.rv_testimonials).requestFocus()
                    view.findViewById<ImageView>(R.id.iv_testimonials).rotation = 270f
                    testimonials = false
                } else {
                    view!!.findViewById<RelativeLayout>(R.id.rt_testimonials_details).setVisibility(View.VISIBLE)
                    view.findViewById<RecyclerView>(R.id.rv_testimonials).requestFocus()
                    view.findViewById<ImageView>(R.id.iv_testimonials).rotation = 90f
                    testimonials = true
                }
            }

        })
        view.findViewById<RecyclerView>(R.id.rv_management).hasFixedSize()
        // Both lists scroll sideways; their adapters are set later, from the request callback.
        view.findViewById<RecyclerView>(R.id.rv_management).setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
        view.findViewById<RecyclerView>(R.id.rv_testimonials).hasFixedSize()
        view.findViewById<RecyclerView>(R.id.rv_testimonials).setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
    }

    private fun initViews(view: View) {
        // Injection must run before the !! reads of sharedPreferences and
        // secureTokenSharedPreferences below, which are null until then.
        EdukoolApplication.getContext().getComponent().inject(this)
        editor = sharedPreferences!!.edit()
        // Re-enable the dashboard toolbar icons
        DashBoardActivity.ltHome?.isEnabled = true
        DashBoardActivity.ltHw?.isEnabled = true
        DashBoardActivity.ltChat?.isEnabled = true
        DashBoardActivity.ltBook?.isEnabled = true
        DashBoardActivity.ltMenu?.isEnabled = true
        // The notification icon is shown while the search icon and field are hidden and the field
        // is emptied, so no earlier search text remains.
        DashBoardActivity.ivNoti?.visibility = View.VISIBLE
        DashBoardActivity.ivSearch?.visibility = View.GONE
        DashBoardActivity.etSearch?.visibility = View.GONE
        DashBoardActivity.etSearch?.setText("")
        secureTokenSharedPreferenceseditor = secureTokenSharedPreferences!!.edit()
        viewPager = view.findViewById(R.id.viewPager)
        mDialog = ProgressDialog(context)
        // The window background is made transparent so only the custom layout set in
        // showProgressDialog is visible. The dialog cannot be cancelled by the user, so only the
        // dismiss calls in getSchooldetails close it.
        mDialog?.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDialog?.setIndeterminate(true)
        mDialog?.setCancelable(false)

        // Collapses a section only while its flag is still true; a flag that is already false
        // leaves that section as the layout inflates it.
        if (principal!!) {
            view.findViewById<RelativeLayout>(R.id.rt_prinicipal_details).setVisibility(View.GONE)
            view.findViewById<ImageView>(R.id.iv_principal).rotation = 270f
            principal = false
        }
        if (management!!) {
            view.findViewById<RelativeLayout>(R.id.rt_management_details).setVisibility(View.GONE)
            view.findViewById<ImageView>(R.id.iv_management).rotation = 270f
            management = false
        }
        if (testimonials!!) {
            view.findViewById<RelativeLayout>(R.id.rt_testimonials_details).setVisibility(View.GONE)
            view.findViewById<ImageView>(R.id.iv_testimonials).rotation = 270f
            testimonials = false
        }
        getSchooldetails(view)

    }

    /**
     * The custom layout is applied after show(), once the dialog has built its own content, so it
     * replaces the default progress view.
     */
    open fun showProgressDialog() {
        if (mDialog != null) mDialog?.show()
        mDialog?.setContentView(R.layout.custom_progress_view)
    }

    /**
     * The request is sent only when Util reports a network. Otherwise a toast is shown and the
     * lists keep their old contents.
     */
    open fun getSchooldetails(v: View) {
        if (Util.isNetworkAvailable()) {
            showProgressDialog()
            slideImages!!.clear()
            TestimonicalArrayList.clear()
            ManagementArrayList?.clear()
            // School id and user type are read as ints, defaulting to 0, and sent as text: a
            // stored id of 12 is sent as "12", a missing one as "0".
            var call = edukoolAPI?.getSchoolDetail(sharedPreferences?.getInt(Constants.SCHOOLID, 0).toString(), sharedPreferences?.getInt(Constants.USERTYPE, 0).toString())
            call?.enqueue(object : Callback<SchoolDetails> {
                // Network or parsing failures dismiss the dialog, and the generic error toast
                // appears only while the fragment still has a context.
                override fun onFailure(call: Call<SchoolDetails>, t: Throwable) {
                    if (mDialog != null) mDialog?.dismiss()
                    Log.d("failll", "onFailure: fail")
                    context?.let { Toast.makeText(it, it.getString(R.string.SomethingError), Toast.LENGTH_SHORT).show() }
                }

                // Outcomes, in order: no body shows a generic error; a status equal to
                // STATUS_TOKENEXPIRE saves the returned token; a missing status or any status
                // other than STATUS_SUCCESS shows statusText; only STATUS_SUCCESS fills the
                // screen.
                override fun onResponse(call: Call<SchoolDetails>, response: Response<SchoolDetails>) {
                    if (mDialog != null) mDialog?.dismiss()
                    if (response.body() != null) {
                        if (response?.body()?.status == null || response?.body()?.status!! != Util.STATUS_TOKENEXPIRE) {
                            Log.d("resdata", "onResponse: " + Gson().toJson(response.body()))
                            if (response?.body()?.status == null || response?.body()?.status!! != Util.STATUS_SUCCESS) {
                                if (mDialog != null) mDialog?.dismiss()
                                Toast.makeText(context, response?.body()?.statusText, Toast.LENGTH_SHORT).show()
                            } else {
                                // getString below needs the fragment attached, so a reply that
                                // arrives after the fragment has left its activity is dropped
                                // here.
                                if (!isAdded) return
                                val schoolDetails = response?.body()
                                // Only the first entry of schoolDetails is used. An empty list
                                // gives null, and the text views are then set to null.
                                var detail = schoolDetails?.schoolDetails?.getOrNull(0)
                                v.findViewById<TextView>(R.id.tv_school_title).setText(detail?.school_name)
                                v.findViewById<TextView>(R.id.tv_school_desc).setText(detail?.description)
                                v.findViewById<TextView>(R.id.tv_principal_desc).setText(detail?.principal_message)
                                // When the principal name is missing, the school name is shown in
                                // its place.
                                if (detail?.principal_name != null) {
                                    v.findViewById<TextView>(R.id.tv_principal_name).setText(detail?.principal_name)
                                } else {
                                    v.findViewById<TextView>(R.id.tv_principal_name).setText(detail?.school_name)
                                }
                                val requestOptions = RequestOptions()
                                        .placeholder(R.drawable.circular_shape)
                                        .error(R.drawable.circular_shape)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .priority(Priority.HIGH)
                                // Image URLs are the S3 base and schools path from resources,
                                // followed by the file name from the response. The principal image
                                // uses requestOptions with a circular placeholder, full disk
                                // caching and high priority; without a principal image, the school
                                // logo is loaded with no options.
                                var imageurl = getString(R.string.s3_baseurl) + getString(R.string.s3_schools)
                                if (detail?.principal_image != null) {
                                    context?.let {
                                        Glide.with(it)
                                                .load(imageurl + detail?.principal_image)
                                                .apply(requestOptions)
                                                .into(v.findViewById<CircleImageView>(R.id.iv_profile))
                                    }
                                } else {
                                    activity?.let {
                                        Glide.with(it)
                                                .load(imageurl + detail?.logo)
                                                .into(v.findViewById<CircleImageView>(R.id.iv_profile))
                                    }
                                }
                                // Blank attachment names are skipped. For example, attachments
                                // a.jpg, an empty name and b.jpg give two slides, so the pager is
                                // shown; no attachments at all hide it.
                                if ((detail?.attachmentArr?.size ?: 0) != 0) {
                                    slideImages!!.clear()
                                    for (i in 0 until detail?.attachmentArr?.size!!) {
                                        if (!detail?.attachmentArr?.get(i).toString().equals("")) {
                                            slideImages!!.add(detail?.attachmentArr?.get(i).toString())
                                        }
                                    }
                                }
                                if (slideImages!!.size > 0) {
                                    viewPager?.setVisibility(View.VISIBLE)
                                    setSliderViews(slideImages)
                                } else {
                                    viewPager?.setVisibility(View.GONE)
                                }
                                // Only the first three testimonials are copied, each with the last
                                // argument set to 1. The loop still walks the full list, and a
                                // null testimonials list adds nothing.
                                for (i in 0 until (detail?.testimonials?.size ?: 0)) {
                                    if (i < 3) {
                                        TestimonicalArrayList!!.add(SchoolDetails.testimonials(detail?.testimonials!![i].Id,
                                                detail?.testimonials!![i].Name, detail?.testimonials!![i].Position, detail?.testimonials!![i].Testimonial, detail?.testimonials!![i].Rating, detail?.testimonials!![i].School_id, 1))
                                    }
                                }
                                // Each management member is added only when the name is neither
                                // null nor empty. Insertion order fixes the display order:
                                // chairman, correspondent, then vice principal. Nothing is added
                                // if managementTeam is null.
                                if (detail?.managementTeam?.chairman_name != null) {
                                    if (response.body()?.schoolDetails!!.get(0).managementTeam!!.chairman_name != "")
                                        ManagementArrayList?.add(SchoolDetails.Management(response.body()?.schoolDetails!!.get(0).managementTeam!!.chairman_name,
                                                getString(R.string.chairman), response.body()?.schoolDetails!!.get(0).managementTeam!!.chairman_image))
                                }
                                if (detail?.managementTeam?.correspondent_name != null) {
                                    if (response.body()?.schoolDetails!!.get(0).managementTeam!!.correspondent_name != "")
                                        ManagementArrayList?.add(SchoolDetails.Management(response.body()?.schoolDetails!!.get(0).managementTeam!!.correspondent_name,
                                                getString(R.string.corres), response.body()?.schoolDetails!!.get(0).managementTeam!!.correspondent_image))
                                }
                                if (detail?.managementTeam?.vice_Principal_name != null) {
                                    if (response.body()?.schoolDetails!!.get(0).managementTeam!!.vice_Principal_name != "")
                                        ManagementArrayList?.add(SchoolDetails.Management(response.body()?.schoolDetails!!.get(0).managementTeam!!.vice_Principal_name,
                                                getString(R.string.vice_princi), response.body()?.schoolDetails!!.get(0).managementTeam!!.vice_Principal_image))
                                }

                                // A blank entry whose last argument is 2 follows the real ones
                                // when there are at least three testimonials. For example, five
                                // testimonials give three real entries plus this one, four in all;
                                // two testimonials give just the two.
                                if ((detail?.testimonials?.size ?: 0) > 2) {
                                    TestimonicalArrayList!!.add(SchoolDetails.testimonials(0,
                                            "", "", "", 0, 0, 2))
                                }
                                // Adapters are bound through Fragment.view, so if the view is gone
                                // by now the safe calls skip the binding; the activity check keeps
                                // runOnUiThread from being called on a detached fragment.
                                if (activity != null) {
                                    activity!!.runOnUiThread(Runnable {
                                        view?.findViewById<RecyclerView>(R.id.rv_testimonials)?.adapter = TestimonicalAdapter(TestimonicalArrayList!!, context, "1", true)
                                    })
                                }
                                if (activity != null) {
                                    activity!!.runOnUiThread(Runnable {
                                        // The whole management row is hidden when none of the
                                        // three names qualified.
                                        if (ManagementArrayList!!.size > 0) {
                                            view?.findViewById<RelativeLayout>(R.id.rt_management)?.setVisibility(View.VISIBLE)
                                            view?.findViewById<RecyclerView>(R.id.rv_management)?.adapter = ManagementAdapter(ManagementArrayList, context)
                                        } else {
                                            view?.findViewById<RelativeLayout>(R.id.rt_management)?.setVisibility(View.GONE)
                                        }
                                    })
                                }

                            }
                        } else {
                            // The reply's token replaces the stored secure token through commit(),
                            // which writes synchronously. The screen is not filled from this
                            // reply.
                            if (mDialog != null) mDialog?.dismiss()
                            secureTokenSharedPreferenceseditor?.putString(Constants.SECURE_TOKEN, response?.body()?.token)?.commit()
                        }
                    } else {
                        context?.let { Toast.makeText(it, it.getString(R.string.SomethingError), Toast.LENGTH_SHORT).show() }
                    }
                }
            })

        } else {
            if (mDialog != null) mDialog?.dismiss()
            Toast.makeText(activity, getString(R.string.PleaseheckyourNetwork), Toast.LENGTH_SHORT).show()
        }


    }

    /**
     * Does nothing for a null list and hides the pager for an empty one. For a non-empty list it
     * configures the pager's automatic scrolling with an interval of 3000 and cycling enabled,
     * then attaches an ImageSlider over the image names.
     */
    open fun setSliderViews(imagelist: List<String>?) {
        if (imagelist != null) {
            if (imagelist.size > 0) {
                viewPager?.startAutoScroll()
                viewPager?.setInterval(3000)
                viewPager?.setCycle(true)
                viewPager?.setStopScrollWhenTouch(true)
                val adapter = ImageSlider(context, imagelist)
                viewPager?.setAdapter(adapter)
            } else {
                viewPager?.setVisibility(View.GONE)
            }
        }
    }


}
