/*
 * Runs a two-tab screen where a parent sends text messages or recorded voice notes and sees
 * earlier ones in one RecyclerView, loaded in pages by offset and limit. Both tabs share the list
 * view, the scroll listener and the offset, and the state field tells the listener which loader to
 * call. Switching tabs rebuilds the adapter over the matching backing list. A voice note goes
 * through recordVoice, startRecording, stopRecording, uploadToDatabase and uploadFile to S3;
 * addVoice then registers the file name with the server, and showVoicelist reloads the list. Every
 * request builds InputParms from the injected SharedPreferences, so the injection in initViews
 * must run before any loader.
 */
package com.school.stjoseph.fragment

import android.Manifest
import android.app.ProgressDialog
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaRecorder
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.StrictMode
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amazonaws.mobile.client.AWSMobileClient
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.util.IOUtils
import com.school.stjoseph.R
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.adapter.ContactMessageAdapter
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.models.AddFeedResponse
import com.school.stjoseph.models.ContactListResponse
import com.school.stjoseph.models.ContactMessage
import com.school.stjoseph.models.InputParms
import com.school.stjoseph.models.VoiceAddResponse
import com.school.stjoseph.models.VoiceListResponse
import com.school.stjoseph.models.VoiceNoteList
import com.school.stjoseph.retrofit.EdukoolAPI
import com.school.stjoseph.utils.Constants
import com.school.stjoseph.utils.OnAmazonFileuploaded
import com.school.stjoseph.utils.Util

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A fragment with two modes: text messages (state 1, adapter mode 1, backed by
 * contactMessageArrayListM) and voice notes (state 2, adapter mode 2, backed by
 * contactMessageArrayListV); most UI updates happen inside Retrofit callbacks.
 */
class ContactMessageFragment : Fragment(){
    /**
     * Filled by the component injection in initViews; until then it is null and every loader's
     * safe call skips the request.
     */
    @set:Inject
    var edukoolAPI: EdukoolAPI? = null

    @set:Inject
    var sharedPreferences: SharedPreferences? = null
    lateinit var rvMessage: RecyclerView
    lateinit var rl_message: RelativeLayout
    lateinit var rl_voice: RelativeLayout
    lateinit var tvNoData: TextView

    lateinit var tv_audio: TextView
    lateinit var contactMessageAdapter: ContactMessageAdapter
    /**
     * Rows for the message tab; getContactList appends to it, so callers clear it and reset offset
     * before reloading from page 0.
     */
    var contactMessageArrayListM = ArrayList<ContactMessage>()
    /**
     * Rows for the voice tab; showVoicelist clears it at the start of each call, so it holds only
     * the page fetched last.
     */
    var contactMessageArrayListV = ArrayList<ContactMessage>()
    /**
     * The last parsed contact-list response, kept in a field so the callback branches can read its
     * status and message.
     */
    internal var contactListResponse: ContactListResponse?=null
    internal var voiceListResponse:VoiceListResponse?=null
    internal var voiceaddResponse:VoiceAddResponse?=null

    var editor: SharedPreferences.Editor?=null

    /**
     * 1 means the message tab is active and 2 the voice tab; the scroll listener uses it to choose
     * between getContactList and showVoicelist.
     */
    var state : Int =1
    lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Toggle for the single record button: true means the next tap starts recording, false means
     * it stops and uploads.
     */
    var isClick:Boolean=true
    /**
     * Absolute path of the current recording; stopRecording and uploadToDatabase read it after
     * startRecording sets it.
     */
    var fileName: String = ""
    /**
     * Bare file name of the current recording, used as the S3 object name and as the attachment
     * name sent to the server.
     */
    var selectedFileName: String = ""
    var recorder: MediaRecorder? = null
    /**
     * Elapsed recording time as minutes:seconds, rewritten by timerRunnable on each tick.
     */
    var duration: String = "0:00"
    var startTime = 0L
    var timerHandler: Handler = Handler()
    var mDialog: ProgressDialog?=null
    /**
     * Row offset for the next page request; each scroll-triggered load raises it by limit, and
     * each fresh load resets it to 0.
     */
    var offset =0

    var voiceNoteList : List<VoiceNoteList> = ArrayList()
    /**
     * Gate for scroll paging: set to false as a page request starts and back to true only on a
     * successful response, so one scroll cannot fire duplicate requests.
     */
    var loading = true
    /**
     * Page size sent with every list request and added to offset for the next page.
     */
    var limit=10

    private val REQUEST_PERMISSION: Int = 1
    private val permissionList =
        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)

    var audioList: List<String>? = ArrayList()

    //aws
    var s3Client: AmazonS3Client?=null

    var transferUtility: TransferUtility?=null
    /**
     * Recording timer: computes the time since startTime and reschedules itself every 500 ms until
     * recordVoice removes it.
     */
    var timerRunnable: Runnable = object : Runnable {
        override fun run() {
            // Worked example: 75,300 ms elapsed gives 75 whole seconds, so minutes = 1 and seconds
            // = 15, shown as "1:15".
            val millis = System.currentTimeMillis() - startTime
            val seconds = ((millis / 1000).toInt() % 60)
            val minutes = ((millis / 1000).toInt() / 60)
            duration = String.format("%d:%02d", minutes, seconds)
            tv_audio.text="$duration   Click to Cancel"
            // Re-posting every half second keeps the label within about half a second of the real
            // time; the loop runs until removeCallbacks is called.
            timerHandler.postDelayed(this, 500)

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_contact_message, container, false)
        initViews(view)
        performAction(view)
        return view
    }

    /**
     * Initialize UI controls
     */
    private fun initViews(view: View) {
        // Injection must come before edit() and before getContactList, or sharedPreferences and
        // edukoolAPI are still null.
        EdukoolApplication.getContext().component.inject(this)
        editor=sharedPreferences?.edit()
        // Sets the host activity's shared toolbar and bottom-bar views for this screen; the safe
        // calls skip any that are null.
        DashBoardActivity.ivNoti?.visibility = View.VISIBLE
        DashBoardActivity.ivSearch?.visibility = View.GONE
        DashBoardActivity.etSearch?.visibility = View.GONE
        DashBoardActivity.etSearch?.setText("")
        DashBoardActivity.ltHome?.isEnabled=true
        DashBoardActivity.ltHw?.isEnabled=true
        DashBoardActivity.ltChat?.isEnabled=true
        DashBoardActivity.ltBook?.isEnabled=true
        DashBoardActivity.ltMenu?.isEnabled=true
        // A single dialog is shared by every network call and the upload; each callback dismisses
        // it, and showProgressDialog shows it again.
        mDialog= ProgressDialog(context)
        // A transparent window background, so only the custom progress layout set in
        // showProgressDialog is visible.
        mDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDialog!!.isIndeterminate=true
        mDialog!!.setCancelable(false)

        rvMessage=view.findViewById(R.id.rv_message)
        tvNoData=view.findViewById(R.id.tv_no_data)
        rl_message=view.findViewById(R.id.rl_message)
        rl_voice=view.findViewById(R.id.rl_voice)
        tv_audio=view.findViewById(R.id.tv_audio)

        rvMessage.hasFixedSize()
        linearLayoutManager= LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        rvMessage.layoutManager=linearLayoutManager
        // The screen opens on the message tab, so the adapter starts in mode 1 over the message
        // list to match state = 1.
        contactMessageAdapter= ContactMessageAdapter(contactMessageArrayListM,context,1)
        rvMessage.adapter=contactMessageAdapter

        view.findViewById<ImageView>(R.id.iv_message).visibility=View.VISIBLE
        view.findViewById<ImageView>(R.id.iv_voice).visibility=View.INVISIBLE
        view.findViewById<TextView>(R.id.tv_message).setTextColor(context!!.resources.getColor(R.color.text_color))
        view.findViewById<TextView>(R.id.tv_voice).setTextColor(context!!.resources.getColor(R.color.gray_light))

        rl_message.visibility=View.VISIBLE
        rl_voice.visibility=View.GONE

        view.findViewById<EditText>(R.id.et_comment).setText("")
        // Clears the message list before the first load so page 0 is not appended to rows left
        // from an earlier view of this fragment.
        contactMessageArrayListM.clear()
        getContactList()

        //AWS Credentials: short-lived ones of the Cognito identity pool in awsconfiguration.json,
        // which AWSMobileClient fetches and renews
        s3Client = AmazonS3Client(AWSMobileClient.getInstance())
        // Every upload uses this client, and uploadFile passes it to the TransferUtility builder,
        // so the region set here decides where objects are sent.
        s3Client!!.setRegion(Region.getRegion(Regions.US_EAST_1))
    }

    /**
     * To perform button click actions
     */
    private fun performAction(rootView: View) {
        rootView.findViewById<ImageView>(R.id.iv_backcontact).setOnClickListener {
            activity?.onBackPressed()
        }

        // Switching to the message tab resets paging and rebuilds the adapter over the message
        // list before reloading page 0.
        rootView.findViewById<LinearLayout>(R.id.ll_message).setOnClickListener {
            rootView.findViewById<ImageView>(R.id.iv_message).visibility=View.VISIBLE
            rootView.findViewById<ImageView>(R.id.iv_voice).visibility=View.INVISIBLE
            rootView.findViewById<TextView>(R.id.tv_message).setTextColor(context!!.resources.getColor(R.color.text_color))
            rootView.findViewById<TextView>(R.id.tv_voice).setTextColor(context!!.resources.getColor(R.color.gray_light))

            rl_message.visibility=View.VISIBLE
            rl_voice.visibility=View.GONE
            // state must change before the next scroll event, because the scroll listener uses it
            // to choose the loader.
            state=1
            offset=0
            rootView.findViewById<TextView>(R.id.tv_content).text=getString(R.string.str_message)
            contactMessageAdapter= ContactMessageAdapter(contactMessageArrayListM,context,1)
            rvMessage.adapter=contactMessageAdapter

            rootView.findViewById<EditText>(R.id.et_comment).setText("")
            // Clears the list before getContactList because that method only appends rows.
            contactMessageArrayListM.clear()

            getContactList()

        }
        // Switching to the voice tab; showVoicelist clears the voice list itself, so no clear is
        // needed here.
        rootView.findViewById<LinearLayout>(R.id.ll_voice).setOnClickListener {
            rootView.findViewById<ImageView>(R.id.iv_message).visibility=View.INVISIBLE
            rootView.findViewById<ImageView>(R.id.iv_voice).visibility=View.VISIBLE
            rootView.findViewById<TextView>(R.id.tv_message).setTextColor(context!!.resources.getColor(R.color.gray_light))
            rootView.findViewById<TextView>(R.id.tv_voice).setTextColor(context!!.resources.getColor(R.color.text_color))

            rl_message.visibility=View.GONE
            rl_voice.visibility=View.VISIBLE
            offset=0
            // From now on, scroll paging calls showVoicelist instead of getContactList.
            state=2

            rootView.findViewById<TextView>(R.id.tv_content).text=getString(R.string.str_voice)
            // The request is asynchronous, so the adapter swap below finishes before any response
            // arrives and fills contactMessageArrayListV.
            showVoicelist()
            contactMessageAdapter= ContactMessageAdapter(contactMessageArrayListV,context,2)
            rvMessage.adapter=contactMessageAdapter
        }

        rootView.findViewById<ImageView>(R.id.iv_send).setOnClickListener {
            val comment=rootView.findViewById<EditText>(R.id.et_comment).text.toString()
            // Blank or whitespace-only input shows a toast and sends nothing; addContact also
            // trims the text it sends.
            if (comment.trim().isNotEmpty()){
                addContact(rootView)
            }else{
                Toast.makeText(context, getString(R.string.str_enter_valid_data), Toast.LENGTH_SHORT).show()
            }
        }

        rootView.findViewById<ImageView>(R.id.iv_voicee).setOnClickListener {
            recordVoice()
        }

        // Infinite scroll: when the last row comes into view while scrolling down, it requests the
        // next page for the active tab.
        rvMessage.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only downward scrolls count, so scrolling up or a layout pass with dy = 0 never
                // triggers a load.
                if (dy > 0) //check for scroll down
                {
                    val visibleItemCount = linearLayoutManager.childCount
                    val totalItemCount = linearLayoutManager.itemCount
                    val pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition()

                    if (loading) {
                        // Worked example: with 10 items, the first visible at position 4 and 6
                        // rows on screen, 6 + 4 >= 10, so the next page is requested.
                        if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                            // Closes the gate at once; only a successful response reopens it, so
                            // repeated scroll events before then do nothing.
                            loading = false

                            println(" Last Item Wow !")
                            // With limit 10, the offsets go 0, 10, 20 and so on, one step per
                            // page.
                            offset += limit
                            if (state==1){
                                getContactList()
                            }else if (state==2){
                                showVoicelist()
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * To recordvoice note
     */
    private fun recordVoice() {
        // Each tap flips isClick; the first tap starts the timer and the recorder, and the next
        // one stops both and starts the upload.
        if (isClick){
            startTime = System.currentTimeMillis()
            // A delay of 0 runs the first tick as soon as possible, so the label changes at once
            // and does not wait 500 ms.
            timerHandler.postDelayed(timerRunnable, 0)
            startRecording()
            isClick=false
        }else{
            // The label goes back to its start prompt before stopRecording, which calls
            // uploadToDatabase, shows the upload progress dialog and starts the transfer.
            tv_audio.text=getString(R.string.str_clk_start)
            stopRecording()
            timerHandler.removeCallbacks(timerRunnable)
            isClick=true
        }
    }

    /**
     * Releases the recorder when the fragment stops so the microphone is freed; no upload runs on
     * this path.
     */
    override fun onStop() {
        super.onStop()
        if (recorder != null) {
            recorder!!.release()
        }
        recorder = null
    }

    /**
     * Initialize Recorder
     */
    fun startRecording() {
        // Recordings go in the app's internal files directory; activity must be attached, or the
        // !! throws.
        val file_path: String = activity!!.filesDir.path
        val dir = File(file_path)
        if (!dir.exists()) dir.mkdir()
        // The current millisecond time makes each name unique, for example
        // "123_voice_message.mp3"; the "mp3" in the name is what showVoicelist later filters on.
        selectedFileName = System.currentTimeMillis().toString() + "_voice_message.mp3"
        fileName = dir.toString() + "/" + selectedFileName

        recorder = MediaRecorder()
        recorder!!.setAudioSource(MediaRecorder.AudioSource.MIC)
        // The setters run in the order MediaRecorder needs: source, then output format, then
        // output file and encoder, all before prepare().
        recorder!!.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
        recorder!!.setOutputFile(fileName)
        recorder!!.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
        recorder!!.setOnErrorListener(errorListener)
        recorder!!.setOnInfoListener(infoListener)

        // If prepare or start fails, the exception is printed and the recorder stays assigned, so
        // the next tap still calls stopRecording on it.
        try {
            recorder!!.prepare();
            recorder!!.start()
        } catch (e: IllegalStateException) {
            e.printStackTrace();
        } catch (e: IOException) {
            e.printStackTrace();
        }

    }

    /**
     * To stop recorder
     */
    fun stopRecording() {

        try {
            // The recorder must be stopped and released before the upload so the file is finished
            // on disk when it is copied and sent.
            if (null != recorder) {
                recorder!!.stop();
                recorder!!.reset();
                recorder!!.release();
                // Passes the field fileName, the path set by startRecording for this recording.
                uploadToDatabase(fileName)
            }
            recorder = null
            if (null != recorder) {
                recorder?.stop();
                recorder?.reset();
                recorder?.release();
                uploadToDatabase(fileName)
                recorder = null
            }

        } catch (e: java.lang.Exception) {
            e.printStackTrace();
        }

    }


    /**
     * To get contact details
     */
    fun getContactList() {
        // With no network it only resets the paging gate and shows a toast; no request is made.
        if (Util.isNetworkAvailable) {
            showProgressDialog()
            // Clears the voice list, not the message list, so message rows from earlier pages stay
            // and this page is added after them.
            contactMessageArrayListV.clear()
            val input = InputParms()
            // Missing preference values become "0" for integer keys and an empty string for
            // USERID, and are sent as they are.
            input.schoolID = sharedPreferences?.getInt(Constants.SCHOOLID, 0).toString()
            input.parentId = sharedPreferences?.getString(Constants.USERID, "").toString()
            input.userType = sharedPreferences?.getInt(Constants.USERTYPE, 0).toString()
            input.limit = limit
            input.offset = offset
            // Uses !!, so if injection has not run, this throws before the request starts.
            input.studentId = sharedPreferences!!.getInt(Constants.STUDENT_ID,0)
            edukoolAPI?.getContact(input)?.enqueue(object : Callback<ContactListResponse> {
                override fun onResponse(call: Call<ContactListResponse>, response: Response<ContactListResponse>) {
                    mDialog?.dismiss()
                    if (response.body() != null) {
                        contactListResponse = response.body()
                        
                        // An expired token closes the paging gate and changes nothing else; the
                        // list keeps its rows.
                        if (contactListResponse?.status == Util.STATUS_TOKENEXPIRE) {
                            
                            loading =false
                            
                        } else if (contactListResponse?.status == Util.NORESULT) {
                            
                            loading =false
                            contactMessageAdapter.notifyDataSetChanged()
                            Toast.makeText(context, contactListResponse?.message, Toast.LENGTH_SHORT).show()
                        } else if (contactListResponse?.status == Util.STATUS_SUCCESS) {
                            
                            // Only a successful page reopens paging, so the next scroll to the
                            // bottom can ask for the following offset.
                            loading=true
                            println("PROFILE_PHOTO ==> ${sharedPreferences!!.getString(Constants.PROFILE_PHOTO,"")}")


                            // Each row takes its name and photo from the stored profile
                            // preferences; only the timestamp and content come from the server
                            // item.
                            for (i in 0..response.body()!!.contactList!!.size - 1) {
                                val name = sharedPreferences!!.getString(Constants.FNAME,"")
                                val studentsImg = sharedPreferences!!.getString(Constants.PROFILE_PHOTO,"")
                                val timestamp = response.body()!!.contactList!![i].created_at
                                val content =response.body()!!.contactList!![i].Content

                                contactMessageArrayListM.add(
                                    ContactMessage(
                                        name,
                                        studentsImg,
                                        timestamp,
                                        content
                                    )
                                )
                            }
                            // An empty first page shows the no-data text instead of the list; with
                            // rows already loaded, the list stays visible.
                            if (contactMessageArrayListM.size > 0) {
                                
                                rvMessage.visibility = View.VISIBLE
                                tvNoData.visibility = View.GONE
                                contactMessageAdapter.notifyDataSetChanged()
                            } else {
                                rvMessage.visibility = View.GONE
                                tvNoData.visibility = View.VISIBLE
                            }
                        } else {
                            
                            loading =false
                            contactMessageAdapter.notifyDataSetChanged()
                            Toast.makeText(context, contactListResponse?.message, Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                // Network or parse failure: closes the paging gate; the isAdded check avoids
                // calling getString after the fragment has been detached.
                override fun onFailure(call: Call<ContactListResponse>?, t: Throwable) {
                    mDialog?.dismiss() 
                    loading =false
                    println("errorrrr ==> ${t.message}")
                    // After the fragment is detached, getString would throw, so the toast is
                    // skipped.
                    if (!isAdded) return
                    Toast.makeText(context, getString(R.string.SomethingError), Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            loading =false
            Toast.makeText(activity, getString(R.string.PleaseheckyourNetwork), Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * To add contact details
     */
    fun addContact(view: View) {
        // Posts one trimmed text message; on success the message list is reloaded from offset 0 so
        // the new message appears.
        if (Util.isNetworkAvailable) {
            showProgressDialog()
            contactMessageArrayListV.clear()

            val input = InputParms()
            input.schoolID = sharedPreferences?.getInt(Constants.SCHOOLID, 0).toString()
            input.parentId = sharedPreferences?.getString(Constants.USERID, "").toString()
            input.userType = sharedPreferences?.getInt(Constants.USERTYPE, 0).toString()
            // The text is read from the view again when the request is built, not taken from the
            // value checked in the click handler.
            input.content=view.findViewById<EditText>(R.id.et_comment).text.toString().trim()
            input.studentId = sharedPreferences!!.getInt(Constants.STUDENT_ID,0)
            edukoolAPI?.addContact(input)?.enqueue(object : Callback<AddFeedResponse> {
                override fun onResponse(
                    call: Call<AddFeedResponse>?,
                    response: Response<AddFeedResponse>
                ) {
                    mDialog?.dismiss()
                    if (response.body() != null) {

                        if (response.body()?.status == Util.STATUS_TOKENEXPIRE) {
                            
                        } else if (response.body()?.status == Util.NORESULT) {
                            
                            Toast.makeText(context, response.body()?.message, Toast.LENGTH_SHORT).show()
                        } else if (response.body()?.status == Util.STATUS_SUCCESS) {
                            
                            Toast.makeText(context, response.body()?.message, Toast.LENGTH_SHORT).show()
                            view.findViewById<EditText>(R.id.et_comment).setText("")
                            // Clears the rows and resets the offset before getContactList, which
                            // appends, so the list is rebuilt from page 0 and not duplicated.
                            contactMessageArrayListM.clear()
                            offset = 0
                            getContactList()
                        } else {
                            
                            Toast.makeText(context, response.body()?.message, Toast.LENGTH_SHORT)
                                .show()
                        }
                    }

                }

                override fun onFailure(call: Call<AddFeedResponse>, t: Throwable) {
                    mDialog?.dismiss()
                    if (!isAdded) return
                    Toast.makeText(context, getString(R.string.SomethingError), Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            Toast.makeText(activity, getString(R.string.PleaseheckyourNetwork), Toast.LENGTH_SHORT).show()

        }

    }

    /**
     * To add voice details
     */
    fun addVoice(fileName: String) {
        // Registers a file already uploaded to S3 with the server by its bare file name;
        // uploadToDatabase calls it only after the transfer completes.
        if (Util.isNetworkAvailable) {
            showProgressDialog()
            val input = InputParms()
            input.schoolID = sharedPreferences?.getInt(Constants.SCHOOLID, 0).toString()
            // Only the object name is sent; showVoicelist later builds the full URL from the S3
            // base URL, the voice path and this name.
            input.voiceNoteAttachment = fileName
            input.parentId = sharedPreferences?.getString(Constants.USERID, "").toString()
            input.userType = sharedPreferences?.getInt(Constants.USERTYPE, 0).toString()
            input.studentId = sharedPreferences!!.getInt(Constants.STUDENT_ID,0)
            edukoolAPI?.addvoice(input)?.enqueue(object : Callback<VoiceAddResponse> {
                override fun onResponse(
                    call: Call<VoiceAddResponse>?,
                    response: Response<VoiceAddResponse>
                ) {
                    mDialog?.dismiss()
                    if (response.body() != null) {
                        voiceaddResponse = response.body()
                        
                        if (voiceaddResponse?.status == Util.STATUS_TOKENEXPIRE) {
                            
                            loading = false
                        } else if (voiceaddResponse?.status == Util.NORESULT) {
                            
                            loading = false
                            
                            Toast.makeText(context, voiceaddResponse?.message, Toast.LENGTH_SHORT)
                                .show()
                        } else if (voiceaddResponse?.status == Util.STATUS_SUCCESS) {
                            
                            Toast.makeText(context, voiceaddResponse?.message, Toast.LENGTH_SHORT)
                                .show()
                            // Reloads the voice list from the first page so the new note appears.
                            offset = 0
                            showVoicelist()
                        } else {
                            
                            loading = false
                            Toast.makeText(context, voiceaddResponse?.message, Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                }

                override fun onFailure(call: Call<VoiceAddResponse>?, t: Throwable) {
                    mDialog?.dismiss()
                    loading = false
                    println("errorrrr ==> ${t.message}")
                    if (!isAdded) return
                    Toast.makeText(context, getString(R.string.SomethingError), Toast.LENGTH_SHORT).show()
                }
            })

        } else {
            loading = false
            Toast.makeText(activity,getString(R.string.PleaseheckyourNetwork), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * To get voice list
     */
    fun showVoicelist() {
        // Fetches a page of voice-note records, then checks on a background thread that each file
        // can be fetched before showing it.
        if (Util.isNetworkAvailable) {
            showProgressDialog()
            // Cleared on every call, including scroll-triggered ones, so the list shows only the
            // page loaded last.
            contactMessageArrayListV.clear()

            val input = InputParms()
            input.schoolID = sharedPreferences?.getInt(Constants.SCHOOLID, 0).toString()
            input.parentId = sharedPreferences?.getString(Constants.USERID, "").toString()
            input.userType = sharedPreferences?.getInt(Constants.USERTYPE, 0).toString()
            input.limit = limit
            input.offset = offset
            input.studentId = sharedPreferences!!.getInt(Constants.STUDENT_ID,0)

            edukoolAPI?.getVoiceList(input)?.enqueue(object : Callback<VoiceListResponse> {
                override fun onResponse(
                    call: Call<VoiceListResponse>?,
                    response: Response<VoiceListResponse>
                ) {
                    context!!.resources.getIdentifier("tone", "raw", context!!.packageName)
                    if (response.body() != null) {
                        voiceListResponse = response.body()
                        
                        if (voiceListResponse?.status == Util.STATUS_TOKENEXPIRE) {
                            
                            loading = false
                            mDialog?.dismiss()
                        } else if (voiceListResponse?.status == Util.NORESULT) {
                            
                            mDialog?.dismiss()
                            loading = false
                            contactMessageAdapter.notifyDataSetChanged()
                            Toast.makeText(context, voiceListResponse?.message, Toast.LENGTH_SHORT)
                                .show()
                        } else if (voiceListResponse?.status == Util.STATUS_SUCCESS) {
                            
                            loading =true
                            // The !! throws if a success response has no voice-note list.
                            voiceNoteList = response.body()!!.voiceNoteList!!


                            val notes = voiceNoteList
                            val baseUrl = getString(R.string.s3_baseurl) +  getString(R.string.s3_voice_path) + "/"
                            val found = ArrayList<ContactMessage>()
                            // The HTTP probes run on a new thread; results collect in the local
                            // found list and reach the adapter's list only on the UI thread, so
                            // the adapter never sees a list changed off the main thread.
                            Thread {
                            for (i in 0..notes.size - 1) {
                                val voice = notes.get(i).Voice_note_attachement!!
                                // Only attachments whose name contains "mp3" are probed; others
                                // are skipped and never listed.
                                if (voice.contains("mp3")) {
                                    try {
                                    // Network check runs on a background thread here
                                    val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
                                    StrictMode.setThreadPolicy(policy)
                                    val url: URL = URL(baseUrl + voice)
                                    val conn: HttpURLConnection = url.openConnection() as HttpURLConnection
                                    conn.setRequestMethod("GET")
                                    conn.connect()
                                    // Only an HTTP 200 reply adds a row; any other code, or an
                                    // IOException, drops that note and leaves nothing on screen
                                    // for it.
                                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

                                        val name = sharedPreferences?.getString(Constants.FNAME, "")
                                        val image = sharedPreferences?.getString(Constants.PROFILE_PHOTO, "")
                                        val name1 = ""
                                        val voiceTimeStamp = notes.get(i).created_at

                                        found.add(
                                            ContactMessage(
                                                name,
                                                image,
                                                voiceTimeStamp,
                                                name1,
                                                voice
                                            )
                                        )

                                    }
                                    } catch (e: IOException) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                            // If the fragment has no activity when the probes finish, this block
                            // does not run and the dialog stays open.
                            activity?.runOnUiThread {
                            contactMessageArrayListV.addAll(found)
                            // On this path the dialog is dismissed only here, after all probes
                            // finish.
                            if (contactMessageArrayListV.size > 0) {
                                mDialog?.dismiss()
                                rvMessage.visibility = View.VISIBLE
                                tvNoData.visibility = View.GONE
                                contactMessageAdapter.notifyDataSetChanged()
                            } else {
                                mDialog?.dismiss()
                                rvMessage.visibility = View.GONE
                                tvNoData.visibility = View.VISIBLE
                            }
                            }
                            }.start()
                        } else {
                            mDialog?.dismiss()
                            loading = false
                            contactMessageAdapter.notifyDataSetChanged()
                            Toast.makeText(context, voiceListResponse?.message, Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                }

                // Failure closes the paging gate; isAdded stops getString from running on a
                // detached fragment.
                override fun onFailure(call: Call<VoiceListResponse>?, t: Throwable) {
                    mDialog?.dismiss()
                    loading = false
                    println("errorrrr ==> ${t.message}")
                    if (!isAdded) return
                    Toast.makeText(context, getString(R.string.SomethingError), Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            loading = false
            Toast.makeText(activity, getString(R.string.PleaseheckyourNetwork), Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * To upload file in s3 bucket
     */
    private fun uploadToDatabase(filePath: String) {
        // Takes the part after the last '/' of the recording path, so
        // ".../files/123_voice_message.mp3" gives "123_voice_message.mp3".
        var newFileName = fileName.substring(fileName.lastIndexOf('/') + 1)
        println("fileName ==> ${filePath}")
        println("fileName ==> ${newFileName}")
        // A path ending in '/' gives an empty name, and then nothing is uploaded.
        if (newFileName.isNotEmpty()) {
            uploadFile(filePath, getString(R.string.s3_voice_path), newFileName,
                object : OnAmazonFileuploaded {
                    // uploadFile calls this only with status 1, on COMPLETED, so addVoice and the
                    // success toast run only after S3 has the object.
                    override fun FileStatus(status: Int, filename: String) {
                        if (status == 1) {
                            addVoice(newFileName)
                            Toast.makeText(activity, getString(R.string.str_upload_success), Toast.LENGTH_SHORT).show()

                        } else {
                            Toast.makeText(activity, getString(R.string.str_upload_failed), Toast.LENGTH_SHORT).show()
                        }
                    }
                })
        }
    }

    //upload the file
    fun uploadFile(path: String, s3bucketPath: String, imageName: String,
        onAmazonFileuploaded: OnAmazonFileuploaded
    ) {
        // Shows the shared dialog with a message; both terminal transfer states dismiss it.
        mDialog?.setMessage(getString(R.string.str_uploading))
        mDialog?.show()

        val uri = Uri.fromFile(File(path))
        if (uri != null) {
            // The upload reads from a copy in the app's external files directory with the same
            // name, and the copy is deleted when the transfer completes or fails.
            val file = File(context!!.getExternalFilesDir(null), imageName)
            createFile(context!!, uri, file)

            // Built on each upload from the shared s3Client and the mobile client's configuration,
            // which supplies the bucket.
            transferUtility = TransferUtility.builder()
                .context(context)
                .awsConfiguration(AWSMobileClient.getInstance().configuration)
                .s3Client(s3Client)
                .build()
            // Creates the SDK's network-loss handler singleton before the transfer starts.
            TransferNetworkLossHandler.getInstance(context)

            // The object key is the folder path plus the file name, for example "<voice
            // path>/123_voice_message.mp3".
            val observer: TransferObserver = transferUtility!!.upload(s3bucketPath + "/" + imageName, file)
            // Attach a listener to get state updates
            observer.setTransferListener(object : TransferListener {
                override fun onStateChanged(id: Int, state: TransferState) {
                    // On completion: dismiss the dialog, delete the temporary copy, then notify
                    // the caller, which registers the note with addVoice.
                    if (TransferState.COMPLETED == state) {
                        mDialog?.dismiss()
                        file.delete()
                        
                        onAmazonFileuploaded.FileStatus(1, imageName)
                    } else if (TransferState.FAILED == state) {
                        file.delete()
                        mDialog?.dismiss()
                        
                    }
                }

                override fun onProgressChanged(
                    id: Int,
                    bytesCurrent: Long,
                    bytesTotal: Long
                ) {
                    // Resets the same fixed message on each progress event; the byte counts are
                    // not shown.
                    mDialog?.setMessage(getString(R.string.str_uploading))
                }

                // Only shows a toast; the dialog stays open unless a later state change closes it.
                override fun onError(id: Int, ex: Exception) {
                    ex.printStackTrace();
                    Toast.makeText(context, getString(R.string.str_error), Toast.LENGTH_SHORT).show()

                }
            })
        } else {
            Toast.makeText(context, "uri null", Toast.LENGTH_SHORT).show()

        }

    }

    /**
     * Copies srcUri into dstFile using the SDK's IOUtils; if the stream cannot be opened it
     * returns without writing, and an IOException is printed and swallowed, so uploadFile goes on
     * either way.
     */
    private fun createFile(context: Context, srcUri: Uri, dstFile: File) {
        try {
            // A null input stream ends the copy early, and dstFile is not created.
            val inputStream = context.contentResolver.openInputStream(srcUri) ?: return
            val outputStream: OutputStream = FileOutputStream(dstFile)
            IOUtils.copy(inputStream, outputStream)
            inputStream.close()
            outputStream.close()

        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * To initialize error Listerner
     */
    private val errorListener: MediaRecorder.OnErrorListener = object : MediaRecorder.OnErrorListener {
        // Only logs MediaRecorder error codes; recording state and the UI are left unchanged.
        override fun onError(mr: MediaRecorder, what: Int, extra: Int) {
            Log.d("Voice", "Error: $what, $extra")
        }
    }

    /**
     * To initialize info Listerner
     */
    private val infoListener: MediaRecorder.OnInfoListener =
        object : MediaRecorder.OnInfoListener {
            // Only logs MediaRecorder info events, such as limit warnings; no action is taken.
            override fun onInfo(mr: MediaRecorder, what: Int, extra: Int) {
                Log.d("Voice", "Warning: $what, $extra")
            }
        }

    /**
     * show() comes first so the dialog window exists, and then its content is replaced with the
     * custom progress layout.
     */
    fun showProgressDialog() {
        mDialog?.show()
        mDialog?.setContentView(R.layout.custom_progress_view)
    }

}
