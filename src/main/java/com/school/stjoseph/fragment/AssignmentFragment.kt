/*
 * Shows a paged list of assignments fetched through the injected Retrofit API, and downloads an
 * assignment's file to external storage. onCreateView runs initViews, then loads the first page,
 * then calls performAction, which wires the back button, pull-to-refresh, scroll paging and the
 * search controls held as statics by DashBoardActivity. Both loaders share offset, limit, loading,
 * searchQuery and the list assignmentArrayListadd that backs the adapter. Each new page is
 * appended to that list, and searchQuery tells the scroll listener which loader to call for the
 * next page. A download goes through download, then a storage permission request, then the nested
 * DownloadTask, which writes the file off the main thread under a wake lock.
 */
package com.school.stjoseph.fragment

import android.Manifest
import android.app.ProgressDialog
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.PowerManager
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.school.stjoseph.R
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.adapter.AssignmentAdapter
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.models.AssignmentListResponse
import com.school.stjoseph.models.AssignmentListResponse.AssignmentsListItem
import com.school.stjoseph.models.InputParms
import com.school.stjoseph.retrofit.EdukoolAPI
import com.school.stjoseph.utils.Constants
import com.school.stjoseph.utils.Util

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The list is filled in pages of limit items. offset counts the items already requested and is
 * reset to 0 whenever refresh or a new search clears the list.
 */
class AssignmentFragment : Fragment() {
    /**
     * Non-cancelable progress dialog shown by both loaders and dismissed in their response and
     * failure callbacks.
     */
    var mDialog: ProgressDialog? = null
    /**
     * Last parsed response body, overwritten by each response with a body from either loader.
     */
    internal var assignmentListResponse: AssignmentListResponse? = null

    /**
     * Set by the component injection in initViews, which therefore has to run before any loader.
     */
    @set:Inject
    var edukoolAPI: EdukoolAPI? = null

    /**
     * Source of the school, user, user type and student IDs sent with every request. It is read
     * with !! in initViews and in both loaders, so injection must have run first.
     */
    @set:Inject
    var sharedPreferences: SharedPreferences? = null

    var editor: SharedPreferences.Editor? = null
    /**
     * Paging gate. The scroll listener fetches the next page only while this is true, and it
     * clears the flag as soon as it fires so that repeated scroll events cannot request the same
     * page twice. It becomes true again only after a successful response that leaves the list
     * non-empty. The no-result, token-expiry, error, failure and offline paths all leave it false,
     * which ends paging until a later load succeeds.
     */
    private var loading = true
    /**
     * Holds only the page from the latest successful response. Each element is itself a list of
     * items, and the elements are copied into assignmentArrayListadd.
     */
    var assignmentArrayList: ArrayList<ArrayList<AssignmentsListItem>>? =
        ArrayList<ArrayList<AssignmentsListItem>>()
    /**
     * Accumulated pages. This same instance is handed to the adapter in initViews, so it is
     * cleared and appended to in place, each time followed by notifyDataSetChanged, and never
     * replaced.
     */
    var assignmentArrayListadd: ArrayList<ArrayList<AssignmentsListItem>>? =
        ArrayList<ArrayList<AssignmentsListItem>>()


    /**
     * Request code that onRequestPermissionsResult matches to recognise the storage request made
     * by requestPermission.
     */
    private val REQUEST_WRITE_PERMISSION = 786


    /**
     * Download URL kept by download so that it is still available when the permission result
     * arrives later.
     */
    private var urlString: String = ""

    /**
     * Empty in normal mode. In search mode it holds the search text, so that scroll paging keeps
     * calling the search endpoint with the same text.
     */
    private var searchQuery = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    lateinit var assignmentAdapter: AssignmentAdapter
    /**
     * offset advances by limit for each page. With limit 5, pages are requested at offsets 0, 5,
     * 10 and so on.
     */
    var offset = 0
    var limit = 5
    /**
     * Today's date, set in initViews and sent as searchDate by getAssignmentList.
     */
    var currentDate = ""
    lateinit var linearLayoutManager: LinearLayoutManager
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // initViews performs the injection and builds the dialog and adapter that
        // getAssignmentList uses, so it must be called first.
        val view = inflater.inflate(R.layout.fragment_assignment, container, false)
        initViews(view)
        getAssignmentList(view)
        performAction(view)
        return view
    }

    private fun initViews(view: View) {
        // Injection comes first because the next line dereferences sharedPreferences with !!.
        EdukoolApplication.getContext()
            .getComponent().inject(this)

        editor = sharedPreferences!!.edit()

        // Re-enables DashBoardActivity's shared navigation controls and shows its notification and
        // search icons. Each of these is a nullable static, so each is checked before use.
        if (DashBoardActivity.ltHome != null) {
            DashBoardActivity.ltHome!!.setEnabled(true)
        }
        if (DashBoardActivity.ltHw != null) {
            DashBoardActivity.ltHw!!.setEnabled(true)
        }
        if (DashBoardActivity.ltChat != null) {
            DashBoardActivity.ltChat!!.setEnabled(true)
        }
        if (DashBoardActivity.ltBook != null) {
            DashBoardActivity.ltBook!!.setEnabled(true)
        }
        if (DashBoardActivity.ltMenu != null) {
            DashBoardActivity.ltMenu!!.setEnabled(true)
        }
        if (DashBoardActivity.ivNoti != null) {
            DashBoardActivity.ivNoti!!.setVisibility(View.VISIBLE)
        }
        if (DashBoardActivity.ivSearch != null) {
            DashBoardActivity.ivSearch!!.setVisibility(View.VISIBLE)
        }

        // The search field starts hidden and empty, so the first tap on the search icon opens the
        // field instead of running a search.
        if (DashBoardActivity.etSearch != null) {
            DashBoardActivity.etSearch!!.setVisibility(View.GONE)
        }

        if (DashBoardActivity.etSearch != null) {
            DashBoardActivity.etSearch!!.setText("")
        }
        // Created once per view and reused by every load.
        mDialog = ProgressDialog(context)
        mDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDialog!!.setIndeterminate(true)
        mDialog!!.setCancelable(false)
        view.findViewById<RecyclerView>(R.id.rv_assign_list).hasFixedSize()
        linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        view.findViewById<RecyclerView>(R.id.rv_assign_list).setLayoutManager(linearLayoutManager)
        // Emptied before the adapter is bound, so a recreated view starts from an empty list.
        assignmentArrayListadd?.clear()
        assignmentAdapter =
            AssignmentAdapter(assignmentArrayListadd!!, context, this)
        view.findViewById<RecyclerView>(R.id.rv_assign_list).adapter = assignmentAdapter
        val calender = Calendar.getInstance()
        val currentDate = calender.time
        // Formats year, month and day joined by dashes, with month and day zero-padded to two
        // digits.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        this.currentDate = simpleDateFormat.format(currentDate)
    }

    private fun performAction(view: View) {
        view.findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                activity?.onBackPressed()
            }
        })


        // Pull-to-refresh goes back to normal mode from the first page: offset 0, an empty list,
        // and getAssignmentList, which also clears searchQuery.
        view.findViewById<SwipeRefreshLayout>(R.id.srl_swipe).setOnRefreshListener(object :
            SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                view.findViewById<SwipeRefreshLayout>(R.id.srl_swipe).setRefreshing(true)
                // Fetching data from server
                Handler().postDelayed({

                    offset = 0
                    assignmentArrayListadd?.clear()
                    assignmentAdapter.notifyDataSetChanged()
                    getAssignmentList(view)
                    // The swipe indicator is cleared right after the request is queued, not when
                    // it completes; the progress dialog covers the wait.
                    view.findViewById<SwipeRefreshLayout>(R.id.srl_swipe).setRefreshing(false)


                    // The search UI is reset too, so that what is shown matches normal mode.
                    if (DashBoardActivity. ivSearch != null) {
                        DashBoardActivity.ivSearch!!.setVisibility(View.VISIBLE)
                    }

                    if (DashBoardActivity.etSearch != null) {
                        DashBoardActivity.etSearch!!.setVisibility(View.GONE)
                    }

                    if (DashBoardActivity.etSearch != null) {
                        DashBoardActivity.etSearch!!.setText("")
                    }
                }, 0)
            }
        })



        // Infinite scroll: when scrolling toward the end brings the last item into view, the next
        // page is requested.
        view.findViewById<RecyclerView>(R.id.rv_assign_list).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                // dy is positive only when the list scrolls toward its end, so upward scrolls
                // never trigger a load.
                if (dy > 0) {
                    val visibleItemCount = linearLayoutManager.childCount
                    val totalItemCount = linearLayoutManager.itemCount
                    val pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition()
                    if (loading) {
                        // Example: 5 children laid out, first visible position 5 and 10 items in
                        // total gives 5 + 5 >= 10, so offset goes from 5 to 10 and one request is
                        // sent.
                        if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                            loading = false
                            System.out.println(" Last Item Wow !")
                            //Do pagination.. i.e. fetch new data
                            offset = offset + limit
                            // searchQuery chooses the endpoint, so paging while in search mode
                            // continues the same search.
                            if (searchQuery.isNotEmpty()) {
                                getSearchAssignmentList(view, searchQuery)
                            } else {
                                getAssignmentList(view)
                            }
                        }
                    }
                }
            }
        })


        // The search icon has two roles. With an empty field it reveals the field and the
        // keyboard; with text in the field it starts a new search from offset 0.
        DashBoardActivity.ivSearch?.setOnClickListener {

            DashBoardActivity.etSearch?.setEnabled(true)
            DashBoardActivity.etSearch?.requestFocus()
            var imm = (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            imm.showSoftInput(DashBoardActivity.etSearch, 0);
            var searchString = DashBoardActivity.etSearch?.text.toString()
            // Trimmed text decides whether to search, but the query sent is the untrimmed text,
            // lowercased with the default locale.
            if (searchString.trim().isNotEmpty() && searchString.trim().length > 0) {
                var hideImm =
                    activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                hideImm.hideSoftInputFromWindow(DashBoardActivity.etSearch?.windowToken, 0)

                // The accumulated list is cleared before the first search page, so results are not
                // appended to normal-mode items.
                assignmentArrayListadd?.clear()
                assignmentAdapter.notifyDataSetChanged()
                offset = 0
                getSearchAssignmentList(view, DashBoardActivity.etSearch?.text.toString().lowercase(Locale.getDefault()))
            } else {
                DashBoardActivity.etSearch?.setVisibility(View.VISIBLE)
                var showImm =
                    activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                showImm.showSoftInput(DashBoardActivity.etSearch, 0);

            }

        }
        // The keyboard's search action behaves like the search icon when the field holds text.
        DashBoardActivity.etSearch?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(
                textView: TextView?,
                actionId: Int,
                event: KeyEvent?
            ): Boolean {

                // For IME_ACTION_SEARCH the action is reported as handled even when the field is
                // empty and no search runs. Any other action shows a toast and returns false, so
                // the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (DashBoardActivity.etSearch?.text.toString().lowercase(Locale.getDefault()).length > 0) {
                        val imm =
                            activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(DashBoardActivity.etSearch?.windowToken, 0)

                        assignmentArrayListadd?.clear()
                        assignmentAdapter.notifyDataSetChanged()
                        offset = 0
                        getSearchAssignmentList(
                            view,
                            DashBoardActivity.etSearch?.text.toString().lowercase(Locale.getDefault())
                        )
                    }
                    return true
                } else {
                    Toast.makeText(context, getString(R.string.str_something), Toast.LENGTH_SHORT)
                        .show()
                }
                return false
            }
        })
    }

    /**
     * The custom layout is set after show() because ProgressDialog builds its own content when it
     * is first shown and would replace a layout set earlier.
     */
    fun showProgressDialog() {
        mDialog?.show()
        mDialog?.setContentView(R.layout.custom_progress_view)
    }

     /**
      * Loads one page of the default list using the date-based query: isDateSearch "2" and today's
      * date, at the current offset and limit. Clearing searchQuery puts the fragment in normal
      * mode, so later scroll pages come from here.
      */
     fun getAssignmentList(view: View) {
        searchQuery = ""
        if (Util.isNetworkAvailable()) {
            showProgressDialog()
            val parms = InputParms()
            // Missing preferences fall back to 0 or an empty user ID. The school, user and type
            // IDs are sent as strings, and the student ID as an int.
            parms.schoolID = sharedPreferences?.getInt(Constants.SCHOOLID, 0).toString()
            parms.userID = sharedPreferences?.getString(Constants.USERID, "").toString()
            parms.userType = sharedPreferences?.getInt(Constants.USERTYPE, 0).toString()
            parms.limit = limit
            parms.offset = offset
            parms.searchDate = currentDate
            parms.isDateSearch = "2"
            parms.studID = sharedPreferences!!.getInt(Constants.STUDENT_ID, 0)

            if (null != edukoolAPI) {
                val assignmentList = edukoolAPI?.getAssignmentList(parms)
                assignmentList?.enqueue(object : Callback<AssignmentListResponse> {
                    override fun onResponse(
                        call: Call<AssignmentListResponse>,
                        response: Response<AssignmentListResponse>
                    ) {
                        // Dismissed before anything else, so every response, including one with a
                        // null body, closes the dialog.
                        mDialog?.dismiss()

                        // A null body leaves both the list and loading untouched.
                        if (response.body() != null) {
                            assignmentListResponse = response.body()
                            // Token expiry only stops paging; no message or view change follows.
                            if (assignmentListResponse?.status == Util.STATUS_TOKENEXPIRE) {
                                loading = false
                            } else if (assignmentListResponse?.status == Util.NORESULT) {
                                loading = false
                                if (context != null) {
                                    Toast.makeText(
                                        context,
                                        assignmentListResponse?.message,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                                // The empty view is shown only when nothing has been loaded yet. A
                                // no-result reply for a later page keeps the items already on
                                // screen.
                                if (assignmentArrayListadd != null && assignmentArrayListadd!!.size == 0) {
                                    view.findViewById<RecyclerView>(R.id.rv_assign_list).visibility = View.GONE
                                    view.findViewById<TextView>(R.id.tv_no_assign).visibility = View.VISIBLE
                                }
                            } else if (assignmentListResponse?.status == Util.STATUS_SUCCESS) {
                                // Each page is appended rather than swapped in, so the list grows
                                // as offset advances.
                                assignmentArrayList = response.body()!!.assignmentsList
                                if (assignmentArrayList != null && assignmentArrayList!!.size > 0) {
                                    for (i in 0..assignmentArrayList!!.size - 1) {
                                        assignmentArrayListadd?.add(assignmentArrayList!![i])
                                    }

                                }
                                // Visibility depends on the accumulated list. A success with an
                                // empty page after earlier pages therefore keeps the list visible
                                // and turns paging back on.
                                if (assignmentArrayListadd!!.size > 0) {
                                    loading = true
                                    view.findViewById<RecyclerView>(R.id.rv_assign_list).visibility = View.VISIBLE
                                    view.findViewById<TextView>(R.id.tv_no_assign).visibility = View.GONE
                                    assignmentAdapter.notifyDataSetChanged()
                                } else {
                                    loading = false
                                    view.findViewById<RecyclerView>(R.id.rv_assign_list).visibility = View.GONE
                                    view.findViewById<TextView>(R.id.tv_no_assign).visibility = View.VISIBLE
                                }
                            } else {
                                // Any other status shows the server's message and stops paging.
                                loading = false
                                Toast.makeText(
                                    context,
                                    assignmentListResponse?.message,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }

                    // Called on a network or conversion failure: the dialog is dismissed, paging
                    // stops, and a generic error is shown if the fragment is still attached.
                    override fun onFailure(call: Call<AssignmentListResponse>, t: Throwable) {
                        mDialog?.dismiss()
                        loading = false
                        println("errorrrr ==> " + t.message)
                        if (context != null) {
                            Toast.makeText(context, getString(R.string.SomethingError), Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                })
            }
        } else {
            // When offline, no dialog is shown; paging stops and a network message appears
            // instead.
            loading = false
            Toast.makeText(activity, getString(R.string.PleaseheckyourNetwork), Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Same flow as getAssignmentList, but against the search endpoint, with searchString in place
     * of the date fields. The callers reset offset and clear the list before the first page.
     * Storing search first keeps scroll paging in search mode.
     */
    fun getSearchAssignmentList(view: View, search: String) {
        searchQuery = search
        if (Util.isNetworkAvailable()) {
            showProgressDialog()
            val parms = InputParms()
            parms.schoolID = sharedPreferences?.getInt(Constants.SCHOOLID, 0).toString()
            parms.userID = sharedPreferences?.getString(Constants.USERID, "").toString()
            parms.userType = sharedPreferences?.getInt(Constants.USERTYPE, 0).toString()
            parms.limit = limit
            parms.offset = offset
            parms.studID = sharedPreferences!!.getInt(Constants.STUDENT_ID, 0)
            parms.searchString = search

            if (null != edukoolAPI) {
                val call = edukoolAPI?.searchAssignment(parms)
                if (call != null) {
                    call.enqueue(object : Callback<AssignmentListResponse> {
                        override fun onResponse(
                            call: Call<AssignmentListResponse>,
                            response: Response<AssignmentListResponse>
                        ) {
                            mDialog?.dismiss()
                            if (response.body() != null) {
                                assignmentListResponse = response.body()
                                // Status handling mirrors getAssignmentList. Token expiry stops
                                // paging, no result shows the empty view only when nothing is
                                // listed, and success appends the page.
                                if (assignmentListResponse?.status == Util.STATUS_TOKENEXPIRE) {
                                    loading = false
                                } else if (assignmentListResponse?.status == Util.NORESULT) {
                                    loading = false
                                    if (context != null) {
                                        Toast.makeText(
                                            context,
                                            assignmentListResponse?.message,
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                    if (assignmentArrayListadd != null && assignmentArrayListadd!!.size == 0) {
                                        view.findViewById<RecyclerView>(R.id.rv_assign_list).visibility = View.GONE
                                        view.findViewById<TextView>(R.id.tv_no_assign).visibility = View.VISIBLE
                                    }
                                } else if (assignmentListResponse?.status == Util.STATUS_SUCCESS) {
                                    // assignmentsList is dereferenced with !! here, so a success
                                    // reply to a search has to carry a list.
                                    assignmentArrayList = response.body()!!.assignmentsList
                                    for (i in 0..assignmentArrayList!!.size - 1) {
                                        assignmentArrayListadd?.add(assignmentArrayList!![i])
                                    }

                                    if (assignmentArrayListadd!!.size > 0) {
                                        loading = true
                                        view.findViewById<RecyclerView>(R.id.rv_assign_list).visibility = View.VISIBLE
                                        view.findViewById<TextView>(R.id.tv_no_assign).visibility = View.GONE
                                        assignmentAdapter.notifyDataSetChanged()
                                    } else {
                                        loading = false
                                        view.findViewById<RecyclerView>(R.id.rv_assign_list).visibility = View.GONE
                                        view.findViewById<TextView>(R.id.tv_no_assign).visibility = View.VISIBLE
                                    }
                                } else {
                                    loading = false
                                    Toast.makeText(
                                        context,
                                        assignmentListResponse?.message,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }

                        override fun onFailure(call: Call<AssignmentListResponse>, t: Throwable) {
                            mDialog?.dismiss()
                            loading = false
                            println("errorrrr ==> " + t.message)
                            if (context != null) {
                                Toast.makeText(
                                    context, getString(R.string.SomethingError), Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    })
                }
            }
        } else {
            loading = false
            Toast.makeText(activity, getString(R.string.PleaseheckyourNetwork), Toast.LENGTH_SHORT)
                .show()
        }
    }


    /**
     * From Android 6.0, storage access is granted at runtime, so the download waits for
     * onRequestPermissionsResult. On older versions the manifest grant applies and the task starts
     * at once.
     */
    private fun requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ), REQUEST_WRITE_PERMISSION
            )
        } else {
            DownloadTask(context!!).execute(urlString)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String?>,
        grantResults: IntArray
    ) {
        // Both requested permissions must be granted, checked in the order they were requested.
        // Any other outcome for this request code shows the download error toast.
        if (requestCode == REQUEST_WRITE_PERMISSION &&
            grantResults.size > 1 &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED &&
            grantResults[1] == PackageManager.PERMISSION_GRANTED
        ) {
            DownloadTask(context!!).execute(urlString)
        } else if (requestCode == REQUEST_WRITE_PERMISSION && context != null) {
            Toast.makeText(context, getString(R.string.dwld_error), Toast.LENGTH_SHORT)
                .show()
        }
    }

    private val REQUEST_CODE_WRITE_EXTERNAL_STORAGE_PERMISSION = 1
    /**
     * Entry point for a file download. The URL is stored before the permission request because the
     * task may only start later, from the permission callback.
     */
    fun download(url: String) {
        urlString = url
        requestPermission()
    }

    /**
     * Downloads one URL into a folder under external storage; it holds only a Context, not the
     * fragment. doInBackground returns null on success or an error text on failure, and
     * onPostExecute turns that into a success or an error toast.
     */
    class DownloadTask(private val context: Context) :
        AsyncTask<String, Int, String>() {
        private var mWakeLock: PowerManager.WakeLock? = null
        private var outputFile: File? = null
        /**
         * Only the first argument is used.
         */
        override fun doInBackground(vararg sUrl: String): String? {
            var input: InputStream? = null
            var output: OutputStream? = null
            var connection: HttpURLConnection? = null
            try {
                println("sUrl ==> " + URL(sUrl[0]))
                val url = URL(sUrl[0])
                connection = url.openConnection() as HttpURLConnection
                connection.connect()

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                    // Returning a non-null text marks the download as failed for onPostExecute.
                    return "Server returned HTTP " + connection.responseCode + " " + connection.getResponseMessage()
                }

                // This is -1 when the server sends no length; in that case no progress is
                // published.
                val fileLength = connection.contentLength
                input = connection.inputStream
                val root =
                    File(Environment.getExternalStorageDirectory().absolutePath.toString() + "/DemoParent/Demo Academy/Files/")
                // Creates the folder tree on first use. If it cannot be created, opening the
                // output stream below throws and the download ends as an error.
                if (!root.exists()) {
                    root.mkdirs()
                }
                // The current time in milliseconds is prefixed so that repeated downloads of the
                // same name go to separate files, such as <millis>_hw.pdf.
                val file =
                    File(System.currentTimeMillis().toString() + "_" + getFileNameFromUrl(url))
                outputFile = File("$root/$file")
                output = FileOutputStream(outputFile)
                val data = ByteArray(4096)
                var total: Long = 0
                var count: Int
                // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
                while (input.read(data).also { count = it } != -1) {
                    total += count.toLong()
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        // Percent done, computed in Long so that large byte counts do not overflow
                        // Int. For example, 2048 of 8192 bytes gives 25.
                        publishProgress((total * 100 / fileLength).toInt())
                    output.write(data, 0, count)
                }
            } catch (e: Exception) {
                println("message ==> " + e.message)
                // Any exception, such as a malformed URL or an I/O error, becomes the result text
                // and so leads to the error toast.
                return e.toString()
            } finally {
                // Streams are closed and the connection is released on every path, including the
                // early non-200 return.
                try {
                    output?.close()
                    input?.close()
                } catch (ignored: IOException) {
                }
                connection?.disconnect()
            }
            return null
        }


        /**
         * url.file is the path plus the query. The code keeps the text after the last slash, then
         * cuts it at the first ? and at the first #. Example: /files/hw.pdf?id=3 gives hw.pdf.
         */
        fun getFileNameFromUrl(url: URL): String {
            val urlString = url.file
            return urlString.substring(urlString.lastIndexOf('/') + 1).split("\\?".toRegex())
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()[0].split("#".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()[0]
        }


        override fun onProgressUpdate(vararg progress: Int?) {
            super.onProgressUpdate(*progress)
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            // Releases the lock taken in onPreExecute; this runs on the main thread after
            // doInBackground finishes.
            mWakeLock?.release()
            if (result != null) Toast.makeText(
                context,
                context.getString(R.string.dwld_error),
                Toast.LENGTH_LONG
            ).show() else {
                Toast.makeText(
                    context,
                    context.getString(R.string.file_dwld_success),
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
            // take CPU lock to prevent CPU from going off if the user
            // presses the power button during download
            val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            // The lock is tagged with the fragment's class name.
            mWakeLock = pm.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK,
                AssignmentFragment::class.java.name
            )
            mWakeLock?.acquire()
        }
    }
}
