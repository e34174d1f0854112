/*
 * Declares the Dagger component that joins AppModule and RetrofitModule and hands their bindings
 * to the app's screens, adapters and services. Two provision methods return the shared Retrofit
 * and SharedPreferences objects directly. Each inject overload takes an object passed in by the
 * caller and fills that object's @Inject fields. Dagger generates the implementation at build
 * time. Because the component is marked @Singleton, singleton-scoped bindings are created once per
 * component instance, so screens share them only if they use the same built component.
 */
package com.school.stjoseph.dagger

import android.content.SharedPreferences

import com.school.stjoseph.activity.ChatDetailActivity
import com.school.stjoseph.activity.DashBoardActivity
import com.school.stjoseph.activity.FeesDetailActivity
import com.school.stjoseph.activity.GroupChatActivity
import com.school.stjoseph.activity.LoginActivity
import com.school.stjoseph.activity.MessageWindowActivity
import com.school.stjoseph.activity.SingleChatActivity
import com.school.stjoseph.activity.SingleEEEChatActivity
import com.school.stjoseph.activity.SplashActivity
import com.school.stjoseph.adapter.ChatContactAdapter
import com.school.stjoseph.adapter.EventAdapter
import com.school.stjoseph.adapter.GroupChatListMessageAdapter
import com.school.stjoseph.adapter.MeetingUpcomingAdapter
import com.school.stjoseph.adapter.NewsAdapter
import com.school.stjoseph.adapter.NewsCommentAdapter
import com.school.stjoseph.adapter.SingleChatListMessageAdapter
import com.school.stjoseph.app.EdukoolApplication
import com.school.stjoseph.firebase.FirebaseMessaging
import com.school.stjoseph.fragment.AssignmentFragment
import com.school.stjoseph.fragment.AttendanceFragment
import com.school.stjoseph.fragment.ChangePinFragment
import com.school.stjoseph.fragment.ChatContactFragment
import com.school.stjoseph.fragment.CircularFragment
import com.school.stjoseph.fragment.CircularInnerFragment
import com.school.stjoseph.fragment.ClassworkFragment
import com.school.stjoseph.fragment.ContactMessageFragment
import com.school.stjoseph.fragment.DiaryFragment
import com.school.stjoseph.fragment.EventFragment
import com.school.stjoseph.fragment.ExamResultFragment
import com.school.stjoseph.fragment.ExamScheduleFragment
import com.school.stjoseph.fragment.FeesFragment
import com.school.stjoseph.fragment.GalleryFragment
import com.school.stjoseph.fragment.GalleryInnerFragment
import com.school.stjoseph.fragment.HomeFragment
import com.school.stjoseph.fragment.HomeworkFragment
import com.school.stjoseph.fragment.LanguageFragment
import com.school.stjoseph.fragment.LeaveHistoryFragment
import com.school.stjoseph.fragment.LeaveRequestFragment
import com.school.stjoseph.fragment.LiveStreamFragment
import com.school.stjoseph.fragment.LiveStreamFragmentJava
import com.school.stjoseph.fragment.LoginFragment
import com.school.stjoseph.fragment.MeetingCompletedFragment
import com.school.stjoseph.fragment.MeetingFragment
import com.school.stjoseph.fragment.MeetingUpcomingFragment
import com.school.stjoseph.fragment.MessageFragment
import com.school.stjoseph.fragment.MoreFragment
import com.school.stjoseph.fragment.NewsCommentFragment
import com.school.stjoseph.fragment.NewsFragment
import com.school.stjoseph.fragment.NewsInnerFragment
import com.school.stjoseph.fragment.NewsLikeFragment
import com.school.stjoseph.fragment.NotificationFragment
import com.school.stjoseph.fragment.OtpVerifyFragment
import com.school.stjoseph.fragment.PhotosFragment
import com.school.stjoseph.fragment.PollsFragment
import com.school.stjoseph.fragment.PollsViewFragment
import com.school.stjoseph.fragment.ProfileFragment
import com.school.stjoseph.fragment.SchoolFragment
import com.school.stjoseph.fragment.SettingFragment
import com.school.stjoseph.fragment.SyllabusFragment
import com.school.stjoseph.fragment.SyllabusInnerFragment
import com.school.stjoseph.fragment.TestimonialFragment
import com.school.stjoseph.fragment.TimetableFragment
import com.school.stjoseph.fragment.UserTypeFragment
import com.school.stjoseph.fragment.VideosFragment
import com.school.stjoseph.retrofit.RetrofitModule

import dagger.Component

import javax.inject.Singleton

import retrofit2.Retrofit

@Component(modules = [AppModule::class, RetrofitModule::class])
@Singleton
interface ApplicationComponent {

    fun retrofit(): Retrofit

    /**
     * Gives direct access to the SharedPreferences binding, in the same way as retrofit().
     */
    fun sharedPreferences(): SharedPreferences

    fun inject(loginActivity: LoginActivity)

    fun inject(dashBoardActivity: DashBoardActivity)

    fun inject(singleChatActivity: SingleChatActivity)

    fun inject(groupChatActivity: GroupChatActivity)

    fun inject(messageFragment: MessageFragment)

    fun inject(edukoolApplication: EdukoolApplication)

    fun inject(retrofitModule: RetrofitModule)

    /**
     * Refers to the FirebaseMessaging class in this app's firebase package, so its fields come
     * from the same component as the screens.
     */
    fun inject(firebase: FirebaseMessaging)

    fun inject(contactMessageFragment: ContactMessageFragment)

    fun inject(splashActivity: SplashActivity)

    fun inject(messageWindowActivity: MessageWindowActivity)

    fun inject(newsFragment: NewsFragment)

    /**
     * Adapters get their fields only when an instance is passed here explicitly, because
     * members-injection reaches only objects that are handed to it.
     */
    fun inject(newsAdapter: NewsAdapter)

    fun inject(newsInnerFragment: NewsInnerFragment)

    fun inject(newsCommentAdapter: NewsCommentAdapter)

    fun inject(profileFragment: ProfileFragment)

    fun inject(eventFragment: EventFragment)

    fun inject(eventAdapter: EventAdapter)

    fun inject(feesFragment: FeesFragment)

    fun inject(feesDetailActivity: FeesDetailActivity)

    fun inject(pollsFragment: PollsFragment)

    fun inject(galleryFragment: GalleryFragment)

    fun inject(gallerySingleFragment: GalleryInnerFragment)

    fun inject(attendanceFragment: AttendanceFragment)

    fun inject(circularFragment: CircularFragment)

    fun inject(circularInnerFragment: CircularInnerFragment)

    fun inject(chatDetailActivity: ChatDetailActivity)

    fun inject(chatContactAdapter: ChatContactAdapter)

    fun inject(chatContactFragment: ChatContactFragment)

    fun inject(singleChatListMessageAdapter: SingleChatListMessageAdapter)

    fun inject(videosFragment: VideosFragment)

    fun inject(newsCommentFragment: NewsCommentFragment)

    fun inject(newsLikeFragment: NewsLikeFragment)

    fun inject(syllabusFragment: SyllabusFragment)

    fun inject(syllabusInnerFragment: SyllabusInnerFragment)

    fun inject(photosFragment: PhotosFragment)

    fun inject(otpVerifyFragment: OtpVerifyFragment)

    fun inject(liveStreamFragment: LiveStreamFragment)

    /**
     * LiveStreamFragment and LiveStreamFragmentJava are distinct types, so each needs its own
     * overload even if their fields match.
     */
    fun inject(liveStreamFragmentJava: LiveStreamFragmentJava)

    fun inject(loginFragment: LoginFragment)

    fun inject(meetingUpcomingAdapter: MeetingUpcomingAdapter)

    fun inject(testimonialFragment: TestimonialFragment)

    fun inject(notificationFragment: NotificationFragment)

    fun inject(moreFragment: MoreFragment)

    fun inject(meetingUpcomingFragment: MeetingUpcomingFragment)

    fun inject(meetingCompletedFragment: MeetingCompletedFragment)

    fun inject(homeFragment: HomeFragment)

    fun inject(homeworkFragment: HomeworkFragment)

    fun inject(classworkFragment: ClassworkFragment)

    fun inject(singleEEEChatActivity: SingleEEEChatActivity)

    fun inject(assignmentFragment: AssignmentFragment)

    fun inject(groupChatListMessageAdapter: GroupChatListMessageAdapter)

    fun inject(languageFragment: LanguageFragment)

    fun inject(schoolFragment: SchoolFragment)

    fun inject(settingFragment: SettingFragment)

    fun inject(changePinFragment: ChangePinFragment)

    fun inject(diaryFragment: DiaryFragment)

    fun inject(timetableFragment: TimetableFragment)

    fun inject(leaveRequestFragment: LeaveRequestFragment)

    fun inject(leaveHistoryFragment: LeaveHistoryFragment)

    fun inject(examScheduleFragment: ExamScheduleFragment)

    fun inject(examResultFragment: ExamResultFragment)

    fun inject(pollsViewFragment: PollsViewFragment)

    fun inject(meetingFragment: MeetingFragment)

    /**
     * An overload that no one calls costs nothing at runtime. Removing an overload breaks
     * compilation for any caller that still passes that type.
     */
    fun inject(userTypeFragment: UserTypeFragment)

}
