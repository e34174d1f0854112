/*
 * Builds one shared SharedPreferences and one shared Retrofit-based network stack, then pushes
 * them into the application object, activities, fragments, adapters and the messaging service
 * through Dagger member injection. A caller gets a Builder, supplies both an AppModule and a
 * RetrofitModule, and calls build, which wires every binding in initialize. Each binding provider
 * is wrapped in DoubleCheck. The first get on a provider runs its module factory, and every later
 * get on the same component returns that cached object. Each public inject overload hands off to a
 * private helper. The helper calls the target's MembersInjector with the cached preferences and,
 * for most targets, with an API object from appModule.provideViduApiInterface applied to the
 * cached Retrofit.
 */
package com.school.stjoseph.dagger;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.school.stjoseph.activity.ChatDetailActivity;
import com.school.stjoseph.activity.ChatDetailActivity_MembersInjector;
import com.school.stjoseph.activity.DashBoardActivity;
import com.school.stjoseph.activity.DashBoardActivity_MembersInjector;
import com.school.stjoseph.activity.FeesDetailActivity;
import com.school.stjoseph.activity.FeesDetailActivity_MembersInjector;
import com.school.stjoseph.activity.GroupChatActivity;
import com.school.stjoseph.activity.GroupChatActivity_MembersInjector;
import com.school.stjoseph.activity.LoginActivity;
import com.school.stjoseph.activity.LoginActivity_MembersInjector;
import com.school.stjoseph.activity.MessageWindowActivity;
import com.school.stjoseph.activity.MessageWindowActivity_MembersInjector;
import com.school.stjoseph.activity.SingleChatActivity;
import com.school.stjoseph.activity.SingleChatActivity_MembersInjector;
import com.school.stjoseph.activity.SingleEEEChatActivity;
import com.school.stjoseph.activity.SingleEEEChatActivity_MembersInjector;
import com.school.stjoseph.activity.SplashActivity;
import com.school.stjoseph.activity.SplashActivity_MembersInjector;
import com.school.stjoseph.adapter.ChatContactAdapter;
import com.school.stjoseph.adapter.ChatContactAdapter_MembersInjector;
import com.school.stjoseph.adapter.EventAdapter;
import com.school.stjoseph.adapter.EventAdapter_MembersInjector;
import com.school.stjoseph.adapter.GroupChatListMessageAdapter;
import com.school.stjoseph.adapter.GroupChatListMessageAdapter_MembersInjector;
import com.school.stjoseph.adapter.MeetingUpcomingAdapter;
import com.school.stjoseph.adapter.MeetingUpcomingAdapter_MembersInjector;
import com.school.stjoseph.adapter.NewsAdapter;
import com.school.stjoseph.adapter.NewsAdapter_MembersInjector;
import com.school.stjoseph.adapter.NewsCommentAdapter;
import com.school.stjoseph.adapter.NewsCommentAdapter_MembersInjector;
import com.school.stjoseph.adapter.SingleChatListMessageAdapter;
import com.school.stjoseph.adapter.SingleChatListMessageAdapter_MembersInjector;
import com.school.stjoseph.app.EdukoolApplication;
import com.school.stjoseph.app.EdukoolApplication_MembersInjector;
import com.school.stjoseph.firebase.FirebaseMessaging;
import com.school.stjoseph.firebase.FirebaseMessaging_MembersInjector;
import com.school.stjoseph.fragment.AssignmentFragment;
import com.school.stjoseph.fragment.AssignmentFragment_MembersInjector;
import com.school.stjoseph.fragment.AttendanceFragment;
import com.school.stjoseph.fragment.AttendanceFragment_MembersInjector;
import com.school.stjoseph.fragment.ChangePinFragment;
import com.school.stjoseph.fragment.ChangePinFragment_MembersInjector;
import com.school.stjoseph.fragment.ChatContactFragment;
import com.school.stjoseph.fragment.ChatContactFragment_MembersInjector;
import com.school.stjoseph.fragment.CircularFragment;
import com.school.stjoseph.fragment.CircularFragment_MembersInjector;
import com.school.stjoseph.fragment.CircularInnerFragment;
import com.school.stjoseph.fragment.ClassworkFragment;
import com.school.stjoseph.fragment.ClassworkFragment_MembersInjector;
import com.school.stjoseph.fragment.ContactMessageFragment;
import com.school.stjoseph.fragment.ContactMessageFragment_MembersInjector;
import com.school.stjoseph.fragment.DiaryFragment;
import com.school.stjoseph.fragment.DiaryFragment_MembersInjector;
import com.school.stjoseph.fragment.EventFragment;
import com.school.stjoseph.fragment.EventFragment_MembersInjector;
import com.school.stjoseph.fragment.ExamResultFragment;
import com.school.stjoseph.fragment.ExamResultFragment_MembersInjector;
import com.school.stjoseph.fragment.ExamScheduleFragment;
import com.school.stjoseph.fragment.ExamScheduleFragment_MembersInjector;
import com.school.stjoseph.fragment.FeesFragment;
import com.school.stjoseph.fragment.FeesFragment_MembersInjector;
import com.school.stjoseph.fragment.GalleryFragment;
import com.school.stjoseph.fragment.GalleryFragment_MembersInjector;
import com.school.stjoseph.fragment.GalleryInnerFragment;
import com.school.stjoseph.fragment.GalleryInnerFragment_MembersInjector;
import com.school.stjoseph.fragment.HomeFragment;
import com.school.stjoseph.fragment.HomeFragment_MembersInjector;
import com.school.stjoseph.fragment.HomeworkFragment;
import com.school.stjoseph.fragment.HomeworkFragment_MembersInjector;
import com.school.stjoseph.fragment.LanguageFragment;
import com.school.stjoseph.fragment.LanguageFragment_MembersInjector;
import com.school.stjoseph.fragment.LeaveHistoryFragment;
import com.school.stjoseph.fragment.LeaveHistoryFragment_MembersInjector;
import com.school.stjoseph.fragment.LeaveRequestFragment;
import com.school.stjoseph.fragment.LeaveRequestFragment_MembersInjector;
import com.school.stjoseph.fragment.LiveStreamFragment;
import com.school.stjoseph.fragment.LiveStreamFragmentJava;
import com.school.stjoseph.fragment.LiveStreamFragmentJava_MembersInjector;
import com.school.stjoseph.fragment.LiveStreamFragment_MembersInjector;
import com.school.stjoseph.fragment.LoginFragment;
import com.school.stjoseph.fragment.LoginFragment_MembersInjector;
import com.school.stjoseph.fragment.MeetingCompletedFragment;
import com.school.stjoseph.fragment.MeetingCompletedFragment_MembersInjector;
import com.school.stjoseph.fragment.MeetingFragment;
import com.school.stjoseph.fragment.MeetingFragment_MembersInjector;
import com.school.stjoseph.fragment.MeetingUpcomingFragment;
import com.school.stjoseph.fragment.MeetingUpcomingFragment_MembersInjector;
import com.school.stjoseph.fragment.MessageFragment;
import com.school.stjoseph.fragment.MessageFragment_MembersInjector;
import com.school.stjoseph.fragment.MoreFragment;
import com.school.stjoseph.fragment.MoreFragment_MembersInjector;
import com.school.stjoseph.fragment.NewsCommentFragment;
import com.school.stjoseph.fragment.NewsCommentFragment_MembersInjector;
import com.school.stjoseph.fragment.NewsFragment;
import com.school.stjoseph.fragment.NewsFragment_MembersInjector;
import com.school.stjoseph.fragment.NewsInnerFragment;
import com.school.stjoseph.fragment.NewsInnerFragment_MembersInjector;
import com.school.stjoseph.fragment.NewsLikeFragment;
import com.school.stjoseph.fragment.NewsLikeFragment_MembersInjector;
import com.school.stjoseph.fragment.NotificationFragment;
import com.school.stjoseph.fragment.NotificationFragment_MembersInjector;
import com.school.stjoseph.fragment.OtpVerifyFragment;
import com.school.stjoseph.fragment.OtpVerifyFragment_MembersInjector;
import com.school.stjoseph.fragment.PhotosFragment;
import com.school.stjoseph.fragment.PhotosFragment_MembersInjector;
import com.school.stjoseph.fragment.PollsFragment;
import com.school.stjoseph.fragment.PollsFragment_MembersInjector;
import com.school.stjoseph.fragment.PollsViewFragment;
import com.school.stjoseph.fragment.PollsViewFragment_MembersInjector;
import com.school.stjoseph.fragment.ProfileFragment;
import com.school.stjoseph.fragment.ProfileFragment_MembersInjector;
import com.school.stjoseph.fragment.SchoolFragment;
import com.school.stjoseph.fragment.SchoolFragment_MembersInjector;
import com.school.stjoseph.fragment.SettingFragment;
import com.school.stjoseph.fragment.SettingFragment_MembersInjector;
import com.school.stjoseph.fragment.SyllabusFragment;
import com.school.stjoseph.fragment.SyllabusFragment_MembersInjector;
import com.school.stjoseph.fragment.SyllabusInnerFragment;
import com.school.stjoseph.fragment.SyllabusInnerFragment_MembersInjector;
import com.school.stjoseph.fragment.TestimonialFragment;
import com.school.stjoseph.fragment.TestimonialFragment_MembersInjector;
import com.school.stjoseph.fragment.TimetableFragment;
import com.school.stjoseph.fragment.TimetableFragment_MembersInjector;
import com.school.stjoseph.fragment.UserTypeFragment;
import com.school.stjoseph.fragment.UserTypeFragment_MembersInjector;
import com.school.stjoseph.fragment.VideosFragment;
import com.school.stjoseph.fragment.VideosFragment_MembersInjector;
import com.school.stjoseph.retrofit.RetrofitModule;
import com.school.stjoseph.retrofit.RetrofitModule_ProvideGsonFactory;
import com.school.stjoseph.retrofit.RetrofitModule_ProvideInterceptorFactory;
import com.school.stjoseph.retrofit.RetrofitModule_ProvideOkHttpClientFactory;
import com.school.stjoseph.retrofit.RetrofitModule_ProvideRetrofitFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Only Builder.build can create an instance. All cached objects live as long as that instance, so
 * a second component would hold its own separate providers and caches.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Kept for the API binding, which this class does not cache: every injection that needs the API
   * calls provideViduApiInterface on this module again. It is set at the end of initialize from a
   * builder value that build has already checked for null.
   */
  private AppModule appModule;

  /**
   * Holds the single cached SharedPreferences for this component. Every preferences setter below
   * takes its argument from this provider, including both preference setters on the school and
   * testimonial screens.
   */
  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  /**
   * Read only by the Retrofit factory wired in initialize. No inject helper or accessor in this
   * class calls get on it directly.
   */
  private Provider<Gson> provideGsonProvider;

  /**
   * Feeds only the OkHttpClient factory, so it must already be assigned when that factory is
   * created in initialize.
   */
  private Provider<Interceptor> provideInterceptorProvider;

  /**
   * Takes the interceptor provider and is itself handed to the Retrofit factory, forming the chain
   * interceptor, then client, then Retrofit.
   */
  private Provider<OkHttpClient> provideOkHttpClientProvider;

  /**
   * The cached Retrofit shared by retrofit() and by every API injection. For example, injecting
   * HomeFragment, then NewsFragment, then FeesFragment calls get here three times, but DoubleCheck
   * runs the underlying factory only on the first.
   */
  private Provider<Retrofit> provideRetrofitProvider;

  /**
   * Private, so the Builder's null checks on both modules always run before initialize reads them.
   */
  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Returns a fresh Builder on each call. Builders share no fields, so modules set on one never
   * appear in another.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters. Each factory receives whatever provider object its field holds at the moment
   * the factory is created. So the interceptor provider must be assigned before the client
   * factory, and the Gson and client providers before the Retrofit factory. Moving a later line
   * above an earlier one would hand that factory a null reference instead of a provider.
   */
  private void initialize(final Builder builder) {
    // DoubleCheck.provider only wraps the factory; nothing is built until the first get. Its
    // double-checked locking means that concurrent first requests from different threads still end
    // with one cached SharedPreferences.
    this.provideSharedPreferencesProvider =
        DoubleCheck.provider(
            AppModule_ProvideSharedPreferencesFactory.create(builder.appModule));
    // This and the next three providers read builder.retrofitModule, which build has guaranteed is
    // non-null. As with the preferences provider, wrapping creates nothing yet.
    this.provideGsonProvider =
        DoubleCheck.provider(RetrofitModule_ProvideGsonFactory.create(builder.retrofitModule));
    this.provideInterceptorProvider =
        DoubleCheck.provider(
            RetrofitModule_ProvideInterceptorFactory.create(builder.retrofitModule));
    // The client factory receives the interceptor provider rather than an Interceptor, so no
    // interceptor exists at this point; the chain stays deferred until something asks for the
    // client or Retrofit.
    this.provideOkHttpClientProvider =
        DoubleCheck.provider(
            RetrofitModule_ProvideOkHttpClientFactory.create(
                builder.retrofitModule, provideInterceptorProvider));
    // Passing providers rather than built objects keeps the whole network stack unconstructed
    // until the first API injection or the first retrofit() call.
    this.provideRetrofitProvider =
        DoubleCheck.provider(
            RetrofitModule_ProvideRetrofitFactory.create(
                builder.retrofitModule, provideGsonProvider, provideOkHttpClientProvider));
    // Every inject helper that builds the API reads this field. Because the constructor runs
    // initialize to completion before returning the instance, the field is non-null by the time
    // any inject method can be called.
    this.appModule = builder.appModule;
  }

  /**
   * Returns the same cached SharedPreferences on each call for this component. It creates the
   * object on the first call if no injection has already done so.
   */
  @Override
  public SharedPreferences sharedPreferences() {
    return provideSharedPreferencesProvider.get();
  }

  /**
   * Exposes the cached Retrofit. Whichever comes first, this call or an API injection, triggers
   * construction; later calls get that same object.
   */
  @Override
  public Retrofit retrofit() {
    return provideRetrofitProvider.get();
  }

  /**
   * Java picks an overload from the argument's declared type at the call site. An object must
   * therefore be passed with its concrete type to reach the helper meant for it. Each overload
   * only delegates, and the helper's return value is dropped.
   */
  @Override
  public void inject(EdukoolApplication application) {
    injectEdukoolApplication(application);
  }

  @Override
  public void inject(SplashActivity splashActivity) {
    injectSplashActivity(splashActivity);
  }

  @Override
  public void inject(LoginActivity loginActivity) {
    injectLoginActivity(loginActivity);
  }

  @Override
  public void inject(DashBoardActivity dashBoardActivity) {
    injectDashBoardActivity(dashBoardActivity);
  }

  @Override
  public void inject(LoginFragment loginFragment) {
    injectLoginFragment(loginFragment);
  }

  @Override
  public void inject(OtpVerifyFragment otpVerifyFragment) {
    injectOtpVerifyFragment(otpVerifyFragment);
  }

  @Override
  public void inject(ChangePinFragment changePinFragment) {
    injectChangePinFragment(changePinFragment);
  }

  @Override
  public void inject(HomeFragment homeFragment) {
    injectHomeFragment(homeFragment);
  }

  @Override
  public void inject(HomeworkFragment homeworkFragment) {
    injectHomeworkFragment(homeworkFragment);
  }

  @Override
  public void inject(MessageFragment messageFragment) {
    injectMessageFragment(messageFragment);
  }

  @Override
  public void inject(DiaryFragment diaryFragment) {
    injectDiaryFragment(diaryFragment);
  }

  @Override
  public void inject(MoreFragment moreFragment) {
    injectMoreFragment(moreFragment);
  }

  @Override
  public void inject(LeaveHistoryFragment leaveHistoryFragment) {
    injectLeaveHistoryFragment(leaveHistoryFragment);
  }

  @Override
  public void inject(GalleryFragment galleryFragment) {
    injectGalleryFragment(galleryFragment);
  }

  @Override
  public void inject(GalleryInnerFragment galleryInnerFragment) {
    injectGalleryInnerFragment(galleryInnerFragment);
  }

  @Override
  public void inject(SettingFragment settingFragment) {
    injectSettingFragment(settingFragment);
  }

  @Override
  public void inject(CircularFragment circularFragment) {
    injectCircularFragment(circularFragment);
  }

  @Override
  public void inject(AttendanceFragment attendanceFragment) {
    injectAttendanceFragment(attendanceFragment);
  }

  @Override
  public void inject(AssignmentFragment assignmentFragment) {
    injectAssignmentFragment(assignmentFragment);
  }

  @Override
  public void inject(ClassworkFragment classworkFragment) {
    injectClassworkFragment(classworkFragment);
  }

  @Override
  public void inject(ProfileFragment profileFragment) {
    injectProfileFragment(profileFragment);
  }

  @Override
  public void inject(SchoolFragment schoolFragment) {
    injectSchoolFragment(schoolFragment);
  }

  @Override
  public void inject(TestimonialFragment testimonialFragment) {
    injectTestimonialFragment(testimonialFragment);
  }

  @Override
  public void inject(RetrofitModule retrofitModule) {}

  @Override
  public void inject(PollsViewFragment pollsViewFragment) {
    injectPollsViewFragment(pollsViewFragment);
  }

  @Override
  public void inject(PollsFragment pollsFragment) {
    injectPollsFragment(pollsFragment);
  }

  @Override
  public void inject(NewsFragment newsFragment) {
    injectNewsFragment(newsFragment);
  }

  @Override
  public void inject(NewsInnerFragment newsInnerFragment) {
    injectNewsInnerFragment(newsInnerFragment);
  }

  @Override
  public void inject(NotificationFragment notificationFragment) {
    injectNotificationFragment(notificationFragment);
  }

  @Override
  public void inject(SyllabusInnerFragment syllabusInnerFragment) {
    injectSyllabusInnerFragment(syllabusInnerFragment);
  }

  @Override
  public void inject(ChatContactFragment chatContactFragment) {
    injectChatContactFragment(chatContactFragment);
  }

  @Override
  public void inject(MessageWindowActivity messageWindowActivity) {
    injectMessageWindowActivity(messageWindowActivity);
  }

  @Override
  public void inject(TimetableFragment timetableFragment) {
    injectTimetableFragment(timetableFragment);
  }

  @Override
  public void inject(LeaveRequestFragment leaveRequestFragment) {
    injectLeaveRequestFragment(leaveRequestFragment);
  }

  @Override
  public void inject(ExamScheduleFragment examScheduleFragment) {
    injectExamScheduleFragment(examScheduleFragment);
  }

  @Override
  public void inject(ExamResultFragment examResultFragment) {
    injectExamResultFragment(examResultFragment);
  }

  @Override
  public void inject(EventFragment eventFragment) {
    injectEventFragment(eventFragment);
  }

  @Override
  public void inject(NewsCommentFragment newsCommentFragment) {
    injectNewsCommentFragment(newsCommentFragment);
  }

  @Override
  public void inject(CircularInnerFragment circularInnerFragment) {
  }

  @Override
  public void inject(EventAdapter eventAdapter) {
    injectEventAdapter(eventAdapter);
  }

  @Override
  public void inject(SyllabusFragment syllabusFragment) {
    injectSyllabusFragment(syllabusFragment);
  }

  @Override
  public void inject(NewsLikeFragment newsLikeFragment) {
    injectNewsLikeFragment(newsLikeFragment);
  }

  @Override
  public void inject(NewsAdapter newsAdapter) {
    injectNewsAdapter(newsAdapter);
  }

  @Override
  public void inject(NewsCommentAdapter newsCommentAdapter) {
    injectNewsCommentAdapter(newsCommentAdapter);
  }

  @Override
  public void inject(FeesFragment feesFragment) {
    injectFeesFragment(feesFragment);
  }

  @Override
  public void inject(PhotosFragment photosFragment) {
    injectPhotosFragment(photosFragment);
  }

  @Override
  public void inject(VideosFragment videosFragment) {
    injectVideosFragment(videosFragment);
  }

  @Override
  public void inject(LiveStreamFragment liveStreamFragment) {
    injectLiveStreamFragment(liveStreamFragment);
  }

  @Override
  public void inject(LiveStreamFragmentJava liveStreamFragmentJava) {
    injectLiveStreamFragmentJava(liveStreamFragmentJava);
  }

  @Override
  public void inject(FeesDetailActivity feesDetailActivity) {
    injectFeesDetailActivity(feesDetailActivity);
  }

  @Override
  public void inject(ContactMessageFragment contactMessageFragment) {
    injectContactMessageFragment(contactMessageFragment);
  }

  @Override
  public void inject(LanguageFragment languageFragment) {
    injectLanguageFragment(languageFragment);
  }

  @Override
  public void inject(FirebaseMessaging firebaseMessaging) {
    injectFirebaseMessaging(firebaseMessaging);
  }

  @Override
  public void inject(SingleEEEChatActivity singleEEEChatActivity) {
    injectSingleEEEChatActivity(singleEEEChatActivity);
  }

  @Override
  public void inject(SingleChatActivity singleChatActivity) {
    injectSingleChatActivity(singleChatActivity);
  }

  @Override
  public void inject(SingleChatListMessageAdapter singleChatListMessageAdapter) {
    injectSingleChatListMessageAdapter(singleChatListMessageAdapter);
  }

  @Override
  public void inject(GroupChatActivity groupChatActivity) {
    injectGroupChatActivity(groupChatActivity);
  }

  @Override
  public void inject(GroupChatListMessageAdapter groupChatListMessageAdapter) {
    injectGroupChatListMessageAdapter(groupChatListMessageAdapter);
  }

  @Override
  public void inject(ChatDetailActivity chatDetailActivity) {
    injectChatDetailActivity(chatDetailActivity);
  }

  @Override
  public void inject(ChatContactAdapter chatContactAdapter) {
    injectChatContactAdapter(chatContactAdapter);
  }

  @Override
  public void inject(MeetingCompletedFragment meetingCompletedFragment) {
    injectMeetingCompletedFragment(meetingCompletedFragment);
  }

  @Override
  public void inject(MeetingUpcomingFragment meetingUpcomingFragment) {
    injectMeetingUpcomingFragment(meetingUpcomingFragment);
  }

  @Override
  public void inject(MeetingUpcomingAdapter meetingUpcomingAdapter) {
    injectMeetingUpcomingAdapter(meetingUpcomingAdapter);
  }

  @Override
  public void inject(MeetingFragment meetingFragment) {
    injectMeetingFragment(meetingFragment);
  }

  @Override
  public void inject(UserTypeFragment userTypeFragment) {
    injectUserTypeFragment(userTypeFragment);
  }

  /**
   * Sets preferences only. Injecting the application first therefore creates the SharedPreferences
   * object but leaves Gson, the interceptor, the client and Retrofit unbuilt.
   */
  private EdukoolApplication injectEdukoolApplication(EdukoolApplication instance) {
    EdukoolApplication_MembersInjector.injectSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * Sets preferences before the API. If provideViduApiInterface returns null, the
   * NullPointerException comes after the preferences setter has already run, and that earlier call
   * is not undone.
   */
  private SplashActivity injectSplashActivity(SplashActivity instance) {
    SplashActivity_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    // Evaluating this argument calls provideRetrofitProvider.get(). On a fresh component this is
    // where Retrofit is first built. checkNotNull then turns a null module result into a
    // NullPointerException carrying the quoted message.
    SplashActivity_MembersInjector.injectSetEdukoolAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideViduApiInterface(provideRetrofitProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  /**
   * Receives preferences only. This component gives the login activity no API object, so its
   * construction never touches the network stack.
   */
  private LoginActivity injectLoginActivity(LoginActivity instance) {
    LoginActivity_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * API first. If the module returns null, the exception is raised while the argument is
   * evaluated, so neither the API setter nor the preferences setter runs for this activity.
   */
  private DashBoardActivity injectDashBoardActivity(DashBoardActivity instance) {
    DashBoardActivity_MembersInjector.injectSetEdukoolAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideViduApiInterface(provideRetrofitProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    DashBoardActivity_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * The API object is not cached. For example, injecting LoginFragment and then OtpVerifyFragment
   * runs provideViduApiInterface twice, while both calls pass in the one cached Retrofit.
   */
  private LoginFragment injectLoginFragment(LoginFragment instance) {
    LoginFragment_MembersInjector.injectSetEdukoolAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideViduApiInterface(provideRetrofitProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    LoginFragment_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * Same two members in the same order as the login fragment, so both screens end up holding the
   * one cached preferences object.
   */
  private OtpVerifyFragment injectOtpVerifyFragment(OtpVerifyFragment instance) {
    OtpVerifyFragment_MembersInjector.injectSetEdukoolAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideViduApiInterface(provideRetrofitProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    OtpVerifyFragment_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private ChangePinFragment injectChangePinFragment(ChangePinFragment instance) {
    ChangePinFragment_MembersInjector.injectSetEdukoolAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideViduApiInterface(provideRetrofitProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    ChangePinFragment_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * Runs once per inject call. Injecting the same fragment again calls both setters again, passing
   * a freshly obtained API object and the same cached preferences.
   */
  private HomeFragment injectHomeFragment(HomeFragment instance) {
    HomeFragment_MembersInjector.injectSetEdukoolAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideViduApiInterface(provideRetrofitProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    HomeFragment_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * Both values come only from this component's providers. This path cannot give the fragment a
   * preferences object other than the cached one.
   */
  private HomeworkFragment injectHomeworkFragment(HomeworkFragment instance) {
    HomeworkFragment_MembersInjector.injectSetEdukoolAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideViduApiInterface(provideRetrofitProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    HomeworkFragment_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private MessageFragment injectMessageFragment(MessageFragment instance) {
    MessageFragment_MembersInjector.injectSetEdukoolAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideViduApiInterface(provideRetrofitProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    MessageFragment_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private DiaryFragment injectDiaryFragment(DiaryFragment instance) {
    DiaryFragment_MembersInjector.injectSetEdukoolAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideViduApiInterface(provideRetrofitProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    DiaryFragment_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private MoreFragment injectMoreFragment(MoreFragment instance) {
    MoreFragment_MembersInjector.injectSetEdukoolAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideViduApiInterface(provideRetrofitProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    MoreFragment_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * API first, then preferences. The leave-request fragment further down uses the opposite order,
   * which changes what is left set when the API check throws.
   */
  private LeaveHistoryFragment injectLeaveHistoryFragment(LeaveHistoryFragment instance) {
    LeaveHistoryFragment_MembersInjector.injectSetEdukoolAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideViduApiInterface(provideRetrofitProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    LeaveHistoryFragment_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private GalleryFragment injectGalleryFragment(GalleryFragment instance) {
    GalleryFragment_MembersInjector.injectSetEdukoolAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideViduApiInterface(provideRetrofitProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    GalleryFragment_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private GalleryInnerFragment injectGalleryInnerFragment(GalleryInnerFragment instance) {
    GalleryInnerFragment_MembersInjector.injectSetEdukoolAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideViduApiInterface(provideRetrofitProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    GalleryInnerFragment_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * Calling get on the Retrofit provider runs on the caller's thread. If this is the first API
   * injection, the whole interceptor, client and Retrofit chain is built right here before the
   * setter runs.
   */
  private SettingFragment injectSettingFragment(SettingFragment instance) {
    SettingFragment_MembersInjector.injectSetEdukoolAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideViduApiInterface(provideRetrofitProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    SettingFragment_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private CircularFragment injectCircularFragment(CircularFragment instance) {
    CircularFragment_MembersInjector.injectSetEdukoolAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideViduApiInterface(provideRetrofitProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    CircularFragment_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private AttendanceFragment injectAttendanceFragment(AttendanceFragment instance) {
    AttendanceFragment_MembersInjector.injectSetEdukoolAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideViduApiInterface(provideRetrofitProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    AttendanceFragment_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private AssignmentFragment injectAssignmentFragment(AssignmentFragment instance) {
    AssignmentFragment_MembersInjector.injectSetEdukoolAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideViduApiInterface(provideRetrofitProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    AssignmentFragment_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private ClassworkFragment injectClassworkFragment(ClassworkFragment instance) {
    ClassworkFragment_MembersInjector.injectSetEdukoolAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideViduApiInterface(provideRetrofitProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    ClassworkFragment_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private ProfileFragment injectProfileFragment(ProfileFragment instance) {
    ProfileFragment_MembersInjector.injectSetEdukoolAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideViduApiInterface(provideRetrofitProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    ProfileFragment_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * This fragment gets three injector calls: the API and then two preference setters.
   */
  private SchoolFragment injectSchoolFragment(SchoolFragment instance) {
    SchoolFragment_MembersInjector.injectSetEdukoolAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideViduApiInterface(provideRetrofitProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    SchoolFragment_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    // The secure-token setter receives the very same object as the plain preferences setter above,
    // since both read one cached provider. Anything written through either reference lands in that
    // one object.
    SchoolFragment_MembersInjector.injectSetSecureTokenSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * Same three calls as the school fragment. A null API result throws before either preference
   * setter runs, leaving all three members unset by this call.
   */
  private TestimonialFragment injectTestimonialFragment(TestimonialFragment instance) {
    TestimonialFragment_MembersInjector.injectSetEdukoolAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideViduApiInterface(provideRetrofitProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    TestimonialFragment_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    // Like the school fragment's second preference setter, this one gets the identical cached
    // object passed one line earlier.
    TestimonialFragment_MembersInjector.injectSetSecureTokenSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private PollsViewFragment injectPollsViewFragment(PollsViewFragment instance) {
    PollsViewFragment_MembersInjector.injectSetEdukoolAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideViduApiInterface(provideRetrofitProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    PollsViewFragment_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private PollsFragment injectPollsFragment(PollsFragment instance) {
    PollsFragment_MembersInjector.injectSetEdukoolAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideViduApiInterface(provideRetrofitProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    PollsFragment_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * The news fragments and both news adapters each receive this same pair. They all hold one
   * preferences object and API objects built on one Retrofit.
   */
  private NewsFragment injectNewsFragment(NewsFragment instance) {
    NewsFragment_MembersInjector.injectSetEdukoolAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideViduApiInterface(provideRetrofitProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    NewsFragment_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private NewsInnerFragment injectNewsInnerFragment(NewsInnerFragment instance) {
    NewsInnerFragment_MembersInjector.injectSetEdukoolAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideViduApiInterface(provideRetrofitProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    NewsInnerFragment_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private NotificationFragment injectNotificationFragment(NotificationFragment instance) {
    NotificationFragment_MembersInjector.injectSetEdukoolAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideViduApiInterface(provideRetrofitProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    NotificationFragment_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private SyllabusInnerFragment injectSyllabusInnerFragment(SyllabusInnerFragment instance) {
    SyllabusInnerFragment_MembersInjector.injectSetEdukoolAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideViduApiInterface(provideRetrofitProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    SyllabusInnerFragment_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * The contact fragment gets both members, while the contact adapter injected near the end of
   * this class gets preferences only.
   */
  private ChatContactFragment injectChatContactFragment(ChatContactFragment instance) {
    ChatContactFragment_MembersInjector.injectSetEdukoolAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideViduApiInterface(provideRetrofitProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    ChatContactFragment_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * This activity receives an API object as well as preferences, unlike the single and group chat
   * activities further down, which take preferences only.
   */
  private MessageWindowActivity injectMessageWindowActivity(MessageWindowActivity instance) {
    MessageWindowActivity_MembersInjector.injectSetEdukoolAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideViduApiInterface(provideRetrofitProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    MessageWindowActivity_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private TimetableFragment injectTimetableFragment(TimetableFragment instance) {
    TimetableFragment_MembersInjector.injectSetEdukoolAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideViduApiInterface(provideRetrofitProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    TimetableFragment_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * Preferences first, then the API, unlike most helpers here. A null from provideViduApiInterface
   * leaves this fragment with preferences set but no API.
   */
  private LeaveRequestFragment injectLeaveRequestFragment(LeaveRequestFragment instance) {
    LeaveRequestFragment_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    LeaveRequestFragment_MembersInjector.injectSetEdukoolAPI(
        instance,
            Preconditions.checkNotNull(
                    appModule.provideViduApiInterface(provideRetrofitProvider.get()),
                    "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  private ExamScheduleFragment injectExamScheduleFragment(ExamScheduleFragment instance) {
    ExamScheduleFragment_MembersInjector.injectSetEdukoolAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideViduApiInterface(provideRetrofitProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    ExamScheduleFragment_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private ExamResultFragment injectExamResultFragment(ExamResultFragment instance) {
    ExamResultFragment_MembersInjector.injectSetEdukoolAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideViduApiInterface(provideRetrofitProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    ExamResultFragment_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private EventFragment injectEventFragment(EventFragment instance) {
    EventFragment_MembersInjector.injectSetEdukoolAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideViduApiInterface(provideRetrofitProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    EventFragment_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private NewsCommentFragment injectNewsCommentFragment(NewsCommentFragment instance) {
    NewsCommentFragment_MembersInjector.injectSetEdukoolAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideViduApiInterface(provideRetrofitProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    NewsCommentFragment_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * Uses the same preferences-then-API order as the leave-request fragment. The adapter holds
   * neither member until this helper has run, so any code in it that reads them depends on inject
   * having been called.
   */
  private EventAdapter injectEventAdapter(EventAdapter instance) {
    EventAdapter_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    EventAdapter_MembersInjector.injectSetEdukoolAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideViduApiInterface(provideRetrofitProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  private SyllabusFragment injectSyllabusFragment(SyllabusFragment instance) {
    SyllabusFragment_MembersInjector.injectSetEdukoolAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideViduApiInterface(provideRetrofitProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    SyllabusFragment_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private NewsLikeFragment injectNewsLikeFragment(NewsLikeFragment instance) {
    NewsLikeFragment_MembersInjector.injectSetEdukoolAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideViduApiInterface(provideRetrofitProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    NewsLikeFragment_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * An adapter given both members. Each new adapter instance passed here costs one more
   * provideViduApiInterface call but no new Retrofit.
   */
  private NewsAdapter injectNewsAdapter(NewsAdapter instance) {
    NewsAdapter_MembersInjector.injectSetEdukoolAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideViduApiInterface(provideRetrofitProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    NewsAdapter_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private NewsCommentAdapter injectNewsCommentAdapter(NewsCommentAdapter instance) {
    NewsCommentAdapter_MembersInjector.injectSetEdukoolAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideViduApiInterface(provideRetrofitProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    NewsCommentAdapter_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private FeesFragment injectFeesFragment(FeesFragment instance) {
    FeesFragment_MembersInjector.injectSetEdukoolAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideViduApiInterface(provideRetrofitProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    FeesFragment_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private PhotosFragment injectPhotosFragment(PhotosFragment instance) {
    PhotosFragment_MembersInjector.injectSetEdukoolAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideViduApiInterface(provideRetrofitProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    PhotosFragment_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private VideosFragment injectVideosFragment(VideosFragment instance) {
    VideosFragment_MembersInjector.injectSetEdukoolAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideViduApiInterface(provideRetrofitProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    VideosFragment_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * Receives the same two values as the Java-suffixed live stream fragment below, but through
   * setter-style injector methods.
   */
  private LiveStreamFragment injectLiveStreamFragment(LiveStreamFragment instance) {
    LiveStreamFragment_MembersInjector.injectSetEdukoolAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideViduApiInterface(provideRetrofitProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    LiveStreamFragment_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * Its injector methods are named without the Set prefix used elsewhere, yet it receives the same
   * API and preferences values in the same order as its sibling above.
   */
  private LiveStreamFragmentJava injectLiveStreamFragmentJava(LiveStreamFragmentJava instance) {
    LiveStreamFragmentJava_MembersInjector.injectEdukoolAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideViduApiInterface(provideRetrofitProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    LiveStreamFragmentJava_MembersInjector.injectSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * The fee detail activity and the fee fragment both get the API plus preferences. Both sides
   * therefore read and write the same cached preferences object.
   */
  private FeesDetailActivity injectFeesDetailActivity(FeesDetailActivity instance) {
    FeesDetailActivity_MembersInjector.injectSetEdukoolAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideViduApiInterface(provideRetrofitProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    FeesDetailActivity_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private ContactMessageFragment injectContactMessageFragment(ContactMessageFragment instance) {
    ContactMessageFragment_MembersInjector.injectSetEdukoolAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideViduApiInterface(provideRetrofitProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    ContactMessageFragment_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * Preferences only. Injecting this fragment on a fresh component creates SharedPreferences and
   * nothing else.
   */
  private LanguageFragment injectLanguageFragment(LanguageFragment instance) {
    LanguageFragment_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * The messaging service receives preferences only. If it is injected before any screen, this
   * call creates the SharedPreferences object that screens later share.
   */
  private FirebaseMessaging injectFirebaseMessaging(FirebaseMessaging instance) {
    FirebaseMessaging_MembersInjector.injectSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * Preferences only. The API is never requested for this activity, so the network stack is not
   * built by this call.
   */
  private SingleEEEChatActivity injectSingleEEEChatActivity(SingleEEEChatActivity instance) {
    SingleEEEChatActivity_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * Same single member as the activity above. Both chat activities read the one cached preferences
   * object.
   */
  private SingleChatActivity injectSingleChatActivity(SingleChatActivity instance) {
    SingleChatActivity_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * The list adapter for single chat gets preferences only, matching its activity.
   */
  private SingleChatListMessageAdapter injectSingleChatListMessageAdapter(
      SingleChatListMessageAdapter instance) {
    SingleChatListMessageAdapter_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * Preferences only, like the group chat list adapter handled next.
   */
  private GroupChatActivity injectGroupChatActivity(GroupChatActivity instance) {
    GroupChatActivity_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private GroupChatListMessageAdapter injectGroupChatListMessageAdapter(
      GroupChatListMessageAdapter instance) {
    GroupChatListMessageAdapter_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * Unlike the single and group chat activities, this chat screen also receives an API object, and
   * it gets it before preferences.
   */
  private ChatDetailActivity injectChatDetailActivity(ChatDetailActivity instance) {
    ChatDetailActivity_MembersInjector.injectSetEdukoolAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideViduApiInterface(provideRetrofitProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    ChatDetailActivity_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * Gets preferences only, while the contact fragment above receives both. This adapter holds no
   * API object from this component.
   */
  private ChatContactAdapter injectChatContactAdapter(ChatContactAdapter instance) {
    ChatContactAdapter_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * The completed, upcoming and parent meeting fragments and the upcoming adapter all take the
   * same pair in API-then-preferences order.
   */
  private MeetingCompletedFragment injectMeetingCompletedFragment(
      MeetingCompletedFragment instance) {
    MeetingCompletedFragment_MembersInjector.injectSetEdukoolAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideViduApiInterface(provideRetrofitProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    MeetingCompletedFragment_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private MeetingUpcomingFragment injectMeetingUpcomingFragment(MeetingUpcomingFragment instance) {
    MeetingUpcomingFragment_MembersInjector.injectSetEdukoolAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideViduApiInterface(provideRetrofitProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    MeetingUpcomingFragment_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * Another adapter given both members. Like the news adapters, each instance triggers one
   * provideViduApiInterface call of its own.
   */
  private MeetingUpcomingAdapter injectMeetingUpcomingAdapter(MeetingUpcomingAdapter instance) {
    MeetingUpcomingAdapter_MembersInjector.injectSetEdukoolAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideViduApiInterface(provideRetrofitProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    MeetingUpcomingAdapter_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private MeetingFragment injectMeetingFragment(MeetingFragment instance) {
    MeetingFragment_MembersInjector.injectSetEdukoolAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideViduApiInterface(provideRetrofitProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    MeetingFragment_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * Last helper, with the same API-then-preferences order. A null from the module leaves this
   * fragment with neither member set by this call.
   */
  private UserTypeFragment injectUserTypeFragment(UserTypeFragment instance) {
    UserTypeFragment_MembersInjector.injectSetEdukoolAPI(
        instance,
        Preconditions.checkNotNull(
            appModule.provideViduApiInterface(provideRetrofitProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    UserTypeFragment_MembersInjector.injectSetSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * Collects the two required modules. build may be called more than once; each call returns a new
   * component with its own providers, even though the module objects are shared.
   */
  public static final class Builder {
    /**
     * Stays null until appModule is called. build refuses to proceed while it is null.
     */
    private AppModule appModule;

    /**
     * Stays null until retrofitModule is called. It is read by all four network providers in
     * initialize.
     */
    private RetrofitModule retrofitModule;

    private Builder() {}

    /**
     * Checks AppModule first. If neither module was set, the exception names only AppModule, and
     * the RetrofitModule message appears only once AppModule is supplied.
     */
    public ApplicationComponent build() {
      if (appModule == null) {
        // getCanonicalName yields the fully qualified name. With AppModule in this package, the
        // message reads "com.school.stjoseph.dagger.AppModule must be set".
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (retrofitModule == null) {
        throw new IllegalStateException(RetrofitModule.class.getCanonicalName() + " must be set");
      }
      // Each call builds a fresh component with its own DoubleCheck wrappers. Two builds therefore
      // call each module provider method separately on their own first get.
      return new DaggerApplicationComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // Null is rejected right away with a NullPointerException, so build's null check only
      // catches a setter that was never called. A second call replaces the earlier module.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder retrofitModule(RetrofitModule retrofitModule) {
      // Same rule as appModule: null throws at once and a later call overwrites. Returning this
      // lets both setters and build be chained in one expression.
      this.retrofitModule = Preconditions.checkNotNull(retrofitModule);
      return this;
    }
  }
}
