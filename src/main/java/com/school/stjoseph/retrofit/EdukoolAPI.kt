/*
 * Declares the school server's HTTP endpoints for Retrofit, which generates an implementation of
 * this interface at runtime and turns each method into a request against the base URL given when
 * the Retrofit instance is built. Most methods POST a model object as the request body and get the
 * reply parsed into a typed response model. A few send form fields instead, and two return a raw
 * JsonElement tree. Each method only returns a Call, which sends nothing until execute or enqueue
 * runs, and a Call can run once, so a retry needs clone.
 */
package com.school.stjoseph.retrofit

import com.google.gson.JsonElement
import com.school.stjoseph.models.AcademicTermsListResponse
import com.school.stjoseph.models.AddFeedResponse
import com.school.stjoseph.models.AddLeaveParams
import com.school.stjoseph.models.AppsettingParmas
import com.school.stjoseph.models.AssignmentListResponse
import com.school.stjoseph.models.AttendanceListResponse
import com.school.stjoseph.models.ChangePinResponse
import com.school.stjoseph.models.ChildListResponse
import com.school.stjoseph.models.CircularListResponse
import com.school.stjoseph.models.ClassworkListResponse
import com.school.stjoseph.models.ComposeFeedComment
import com.school.stjoseph.models.ContactListResponse
import com.school.stjoseph.models.DashboardDetailsResponse
import com.school.stjoseph.models.DiaryListResponse
import com.school.stjoseph.models.EventListResponse
import com.school.stjoseph.models.ExamResultDetailResponse
import com.school.stjoseph.models.ExamScheduleDetailResponse
import com.school.stjoseph.models.ExamTermResponse
import com.school.stjoseph.models.FeedCommentListResponse
import com.school.stjoseph.models.FeedLikeListResponse
import com.school.stjoseph.models.FeedLikeStatusResponse
import com.school.stjoseph.models.FeedListResponse
import com.school.stjoseph.models.FeesDetailResponse
import com.school.stjoseph.models.GalleryListResponseAlbum
import com.school.stjoseph.models.GalleryListResponseDate
import com.school.stjoseph.models.GalleryParams
import com.school.stjoseph.models.GetStudentHistoryParam
import com.school.stjoseph.models.GetStudentListParam
import com.school.stjoseph.models.GroupListforChatResponse
import com.school.stjoseph.models.HomeworkListResponse
import com.school.stjoseph.models.InputParms
import com.school.stjoseph.models.IsUserExists
import com.school.stjoseph.models.LeaveHistoryListResponse
import com.school.stjoseph.models.LiveStreamResponse
import com.school.stjoseph.models.MeetingCompletedListResponse
import com.school.stjoseph.models.MeetingInputParams
import com.school.stjoseph.models.MeetingListParams
import com.school.stjoseph.models.MeetingStartResponse
import com.school.stjoseph.models.NotificationDetailResponse
import com.school.stjoseph.models.ParentsUserLoginResponse
import com.school.stjoseph.models.PollsDetailListResponse
import com.school.stjoseph.models.PollsResultListResponse
import com.school.stjoseph.models.SchoolDetails
import com.school.stjoseph.models.SendNotification
import com.school.stjoseph.models.SendOTP
import com.school.stjoseph.models.StudProfileDetails
import com.school.stjoseph.models.SyllabusListResponse
import com.school.stjoseph.models.TeachersListforChatResponse
import com.school.stjoseph.models.TimeTableResponse
import com.school.stjoseph.models.TimetableParms
import com.school.stjoseph.models.UpdateNewPin
import com.school.stjoseph.models.UserLoginParam
import com.school.stjoseph.models.UserLoginResponse
import com.school.stjoseph.models.VoiceAddResponse
import com.school.stjoseph.models.VoiceListResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Url

/**
 * Paths such as "sendOTP" are relative and are appended to the base URL, which Retrofit rejects
 * unless it ends in a slash; the interface itself holds no state between calls.
 */
interface EdukoolAPI {

    /**
     * InputParms is the body type for most endpoints below, so which of its fields an endpoint
     * actually reads is decided by the server, not by this declaration.
     */
    @POST("sendOTP")
        fun sendOTP(@Body getExamTermParam : InputParms ): Call<SendOTP>

    /**
     * Shares the "login" path and the UserLoginParam body with parentsuserLogin; the two requests
     * are identical and differ only in the model the reply is parsed into, so the caller chooses
     * by the response shape it expects.
     */
    @POST("login")
        fun userLogin(@Body namevaluepairs : UserLoginParam ): Call<UserLoginResponse>

    @POST("login")
        fun parentsuserLogin(@Body namevaluepairs : UserLoginParam ): Call<ParentsUserLoginResponse>

    /**
     * Uses GetStudentListParam rather than InputParms, so its request fields are set on that
     * model.
     */
    @POST("getParentsStudList")
        fun getParentsStudList(@Body namevaluepairs : GetStudentListParam ): Call<ChildListResponse>

    @POST("getAcademicTerms")
        fun getAcademicTerms(@Body namevaluepairs : InputParms): Call<AcademicTermsListResponse>

    @POST("getCircularList")
        fun getCircularList(@Body namevaluepairs :  InputParms): Call<CircularListResponse>

    @POST("getTeachersListforChat")
    fun getTeachersListforChat(@Body namevaluepairs :  InputParms): Call<TeachersListforChatResponse>

    @POST("getGroupsListforChat")
    fun getGroupsListforChat(@Body namevaluepairs :  InputParms): Call<GroupListforChatResponse>

    /**
     * AddFeedResponse is the reply model for several write calls here (applyLeave, payStudentFees
     * and sendNotification as well), so changing that class changes how all of them are parsed.
     */
    @POST("addContact")
    fun addContact(@Body namevaluepairs :  InputParms): Call<AddFeedResponse>

    @POST("getContact")
    fun getContact(@Body namevaluepairs :  InputParms): Call<ContactListResponse>

    @POST("getVoiceNoteList")
    fun getVoiceList(@Body namevaluepairs :  InputParms): Call<VoiceListResponse>

    @POST("addVoiceNote")
    fun addvoice(@Body namevaluepairs :  InputParms): Call<VoiceAddResponse>

    /**
     * TimetableParms is also the body of getDiaryDetailsList, so a field added for one endpoint is
     * sent to both.
     */
    @POST("getTimetableDetails")
    fun getTimetableList(@Body namevaluepairs :  TimetableParms): Call<TimeTableResponse>

    @POST("getSyllabusList")
    fun getSyllabusList(@Body namevaluepairs :  InputParms): Call<SyllabusListResponse>

    @POST("getDiaryDetailsList")
    fun getDiaryDetailsList(@Body namevaluepairs :  TimetableParms): Call<DiaryListResponse>

    @POST("getEventList")
    fun getEventList(@Body namevaluepairs :  InputParms): Call<EventListResponse>

    @POST("getExamTermsList")
    fun getExamTermsList(@Body getExamTermParam : InputParms ): Call<ExamTermResponse>

    @POST("getExamDetails")
    fun getExamDetails(@Body getExamTermParam : InputParms ): Call<ExamScheduleDetailResponse>

    @POST("getExamResult")
    fun getExamResult(@Body getExamTermParam : InputParms ): Call<ExamResultDetailResponse>

    @POST("getPollsList")
    fun getPollsList(@Body getExamTermParam : InputParms ): Call<PollsResultListResponse>
  
    @POST("getPollsDetailsList")
    fun getPollsDetailsList(@Body pollsListParms : InputParms ): Call<PollsDetailListResponse>

    /**
     * Replies with EventListResponse, the same model as getEventList and searchEvent, so all three
     * must keep a compatible JSON shape.
     */
    @POST("pollForEvents")
    fun pollForEvents(@Body pollsListParms : InputParms ): Call<EventListResponse>

    @POST("studLeaveHistory")
    fun studLeaveHistory(@Body getExamTermParam : GetStudentHistoryParam ): Call<LeaveHistoryListResponse>

    @POST("applyLeave")
    fun applyLeave(@Body getExamTermParam : AddLeaveParams ): Call<AddFeedResponse>

    /**
     * Parses the reply as PollsResultListResponse, the model getPollsList also uses, so the caller
     * can read the updated poll results from the same type.
     */
    @POST("updatePolls")
    fun updatePolls(@Body pollsListParms : InputParms ): Call<PollsResultListResponse>

    @POST("updateFeedClaps")
    fun updateFeedClaps(@Body pollsListParms : InputParms ): Call<FeedLikeStatusResponse>

    @POST("feedClapsList")
    fun feedClapsList(@Body pollsListParms : InputParms ): Call<FeedLikeListResponse>

    @POST("getStudentFees")
    fun getStudentFees(@Body pollsListParms : InputParms ): Call<FeesDetailResponse>

    /**
     * ChangePinResponse is shared with checkSecurityPin and forgetSecutiyPin as their reply model.
     */
    @POST("updateAppSettings")
    fun updateAppSettings(@Body appsettingParmas : AppsettingParmas ): Call<ChangePinResponse>

    /**
     * The reply goes through the converter into FeesDetailResponse like getStudentFees; no raw
     * response body is exposed by this method.
     */
    @POST("downloadInvoice")
    fun downloadInvoice(@Body downloadInvoiceParams : InputParms ): Call<FeesDetailResponse>

    @POST("payStudentFees")
    fun payStudentFees(@Body namevaluepairs :  InputParms): Call<AddFeedResponse>

    @POST("getDashboardDetails")
    fun getDashboardDetails(@Body namevaluepairs :  InputParms): Call<DashboardDetailsResponse>

    @POST("getFeedList")
    fun getFeedList(@Body namevaluepairs :  InputParms): Call<FeedListResponse>

    @POST("getFeedCommentList")
    fun getFeedCommentList(@Body namevaluepairs :  InputParms): Call<FeedCommentListResponse>

    @POST("composeFeedComment")
    fun composeFeedComment(@Body namevaluepairs :  InputParms): Call<ComposeFeedComment>

    @POST("searchFeed")
    fun searchFeed(@Body namevaluepairs :  InputParms): Call<FeedListResponse>

    /**
     * The id is put into {paymentID} and URL-encoded by default, so a "/" inside it stays within
     * one segment; for example payment("abc") requests the base URL plus "payments/abc". Returning
     * JsonElement leaves field lookup to the caller.
     */
    @GET("payments/{paymentID}")
    fun payment(@Path("paymentID") id: String): Call<JsonElement>

    @GET
    fun getData(@Url url: String): Call<JsonElement>

    //liveStreaming method POST
    @POST("liveStreaming")
    fun liveStreaming(@Body namevaluepairs :  InputParms): Call<LiveStreamResponse>

    //checkSecurityPin
    @FormUrlEncoded
    @POST("checkSecurityPin")
    fun checkSecurityPin(@Field("phoneNumber") namevaluepairs : String,@Field("userType")usertype:String,@Field("securityPin") appLockStatus:String ): Call<ChangePinResponse>

    @FormUrlEncoded
    @POST("getSchoolDetails")
    fun getSchoolDetail(@Field("schoolID") namevaluepairs : String,@Field("userType")usertype:String): Call<SchoolDetails>

    @POST("searchCircular")
    fun searchCircular(@Body namevaluepairs :  InputParms): Call<CircularListResponse>

    @POST("getAssignmentList")
    fun getAssignmentList(@Body namevaluepairs :  InputParms): Call<AssignmentListResponse>

    @POST("getNotification")
    fun getNotification(@Body namevaluepairs :  InputParms): Call<NotificationDetailResponse>

    @POST("searchAssignment")
    fun searchAssignment(@Body namevaluepairs :  InputParms): Call<AssignmentListResponse>

    @POST("getClassworkList")
    fun getClassworkList(@Body namevaluepairs :  InputParms): Call<ClassworkListResponse>

    @POST("searchClasswork")
    fun searchClasswork(@Body namevaluepairs :  InputParms): Call<ClassworkListResponse>

    @POST("getStudProfileDetails")
    fun getStudProfileDetails(@Body namevaluepairs :  InputParms): Call<StudProfileDetails>

    @POST("getHomeworkList")
    fun getHomeworkList(@Body namevaluepairs :  InputParms): Call<HomeworkListResponse>

    @POST("searchHomework")
    fun searchHomework(@Body namevaluepairs :  InputParms): Call<HomeworkListResponse>

    /**
     * SendNotification here is the request model; the reply is parsed as AddFeedResponse.
     */
    @POST("sendNotification")
    fun sendNotification(@Body namevaluepairs :  SendNotification): Call<AddFeedResponse>

    @POST("getAttendanceList")
    fun getAttendanceList(@Body namevaluepairs :  InputParms): Call<AttendanceListResponse>

    /**
     * Shares the "getGalleryList" path and GalleryParams body with getGalleryListDate; only the
     * reply model differs, so the same request can be read either as albums or by date.
     */
    @POST("getGalleryList")
    fun getGalleryList(@Body namevaluepairs :  GalleryParams): Call<GalleryListResponseAlbum>

    @POST("getGalleryList")
    fun getGalleryListDate(@Body namevaluepairs :  GalleryParams): Call<GalleryListResponseDate>

    @POST("searchEvent")
    fun searchEvent(@Body namevaluepairs :  InputParms): Call<EventListResponse>

    /**
     * The method name differs from its path: it posts MeetingListParams to "getMeeting".
     */
    @POST("getMeeting")
    fun getMeetingsList(@Body namevaluepairs :  MeetingListParams): Call<MeetingCompletedListResponse>


    /**
     * Takes MeetingInputParams, not MeetingListParams, and parses the reply as
     * MeetingStartResponse.
     */
    @POST("studentAttendStatus")
    fun studentAttendStatus(@Body namevaluepairs :  MeetingInputParams): Call<MeetingStartResponse>

    /**
     * headerType is an Int, which form encoding writes as its decimal text, so 1 is sent as
     * headerType=1.
     */
    @FormUrlEncoded
    @POST("checkuserExists")
    fun checkuserExists(@Field("phoneNumber") namevaluepairs : String,@Field("headerType")usertype:Int): Call<IsUserExists>

    /**
     * Posts to "updateSecurityPin" whatever the method name says. checkUserType is an Int written
     * as decimal text, while the other three fields are sent as given strings.
     */
    @FormUrlEncoded
    @POST("updateSecurityPin")
    fun createSecutiryPin(@Field("phoneNumber") phoneNumber : String,@Field("userType")userType:String,@Field("securityPin") securityPin:String,@Field("checkUserType") checkUserType:Int): Call<UpdateNewPin>

    /**
     * Posts phoneNumber, userType and schoolID to "emptySecurityPin" and parses the reply as
     * ChangePinResponse, the same model checkSecurityPin returns.
     */
    @FormUrlEncoded
    @POST("emptySecurityPin")
    fun forgetSecutiyPin(@Field("phoneNumber") phoneNumber : String,@Field("userType")userType:String,@Field("schoolID") schoolID:String): Call<ChangePinResponse>

}
