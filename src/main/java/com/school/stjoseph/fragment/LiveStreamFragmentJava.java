/*
 * Inflates the live-stream screen, fills the injected API client and preferences, then asks the
 * server for the current live stream of the stored user, school and student. A success status with
 * a live URL shows the live container, hides the no-live text and starts the embedded YouTube
 * player fragment, which cues the returned link ID once ready; any other status shows the no-live
 * text instead. A network failure is printed and, while the fragment is still attached, shown as a
 * short toast. initViews must run before getLiveStreamList, which reads the preferences and the
 * two views that initViews sets.
 */
package com.school.stjoseph.fragment;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.school.stjoseph.R;
import com.school.stjoseph.app.EdukoolApplication;
import com.school.stjoseph.models.InputParms;
import com.school.stjoseph.models.LiveStreamResponse;
import com.school.stjoseph.retrofit.EdukoolAPI;
import com.school.stjoseph.utils.Constants;
import com.school.stjoseph.utils.Util;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveStreamFragmentJava extends Fragment {
    private static final int RECOVERY_REQUEST = 1;
    @Inject
    public EdukoolAPI edukoolAPI;
    public LinearLayout ll_live;
    public TextView tv_no_live;
    @Inject
    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;
    public ProgressDialog mDialog;
    private YouTubePlayerSupportFragment youTubePlayerFragment;
    private YouTubePlayer youTubePlayer;
    private YouTubeThumbnailView videoThumbnailImageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_live_stream, container, false);
        initViews(rootView);
        getLiveStreamList(rootView);
        return rootView;
    }

    public void initViews(View v) {
        // Must run first: sharedPreferences and edukoolAPI stay null until the component fills
        // them, and both the next line and getLiveStreamList use them.
        EdukoolApplication.getContext().getComponent().inject(this);
        editor = sharedPreferences.edit();
        // Reaches into a static view of GalleryFragment, so that view must already exist when this
        // screen opens, or this line throws.
        GalleryFragment.ivSortt.setVisibility(View.GONE);
        // The player is looked up as a child fragment by id; a null result is handled later by
        // skipping player setup.
        youTubePlayerFragment = (YouTubePlayerSupportFragment) getChildFragmentManager().findFragmentById(R.id.youtube_player_fragment);
        ll_live = v.findViewById(R.id.ll_live);
        tv_no_live = v.findViewById(R.id.tv_no_live);
        mDialog = new ProgressDialog(getContext());
        mDialog.setIndeterminate(true);
        mDialog.setCancelable(false);
    }

    public void getLiveStreamList(View v) {
        InputParms parms = new InputParms();
        // Missing keys become defaults: no user ID sends an empty string, and a missing user type
        // or school ID sends "0"; a stored school ID of 12 goes out as "12", while the student ID
        // is passed as an int.
        parms.setUserID(String.valueOf(sharedPreferences.getString(Constants.USERID, "")));
        parms.setUserType(String.valueOf(sharedPreferences.getInt(Constants.USERTYPE, 0)));
        parms.setSchoolID(String.valueOf(sharedPreferences.getInt(Constants.SCHOOLID, 0)));
        parms.setStudID(sharedPreferences.getInt(Constants.STUDENT_ID, 0));

        edukoolAPI.liveStreaming(parms).enqueue(new Callback<LiveStreamResponse>() {
            @Override
            public void onResponse(Call<LiveStreamResponse> call, Response<LiveStreamResponse> response) {
                // A null body leaves both views as they were, so the screen keeps the visibility
                // it was inflated with.
                if (response.body() != null) {
                    if (response.body().getStatus() == Util.STATUS_SUCCESS) {
                        // Success with no data or no live URL also changes neither view; the URL
                        // only gates this branch, while the player is later given the link ID.
                        if (response.body().getLiveStreamingData() != null && response.body().getLiveStreamingData().getLiveURL() != null) {
                            ll_live.setVisibility(View.VISIBLE);
                            tv_no_live.setVisibility(View.GONE);

                            // By here the live container is already visible, so without the player
                            // fragment it stays shown with no player set up.
                            if (youTubePlayerFragment == null) return;
                            youTubePlayerFragment.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
                                @Override
                                public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {

                                    // The flag is the player's restored state; only a freshly
                                    // created player is styled and cued, so a restored one keeps
                                    // what it had.
                                    if (!b) {
                                        LiveStreamFragmentJava.this.youTubePlayer = youTubePlayer;
                                        LiveStreamFragmentJava.this.youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                                        LiveStreamFragmentJava.this.youTubePlayer.cueVideo(response.body().getLiveStreamingData().getLinkID());
                                    }
                                }

                                @Override
                                public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                                    // Failure is only printed; the live container stays visible.
                                    System.out.println("Youtube Player View initialization failed");
                                }
                            });
                        }
                    } else {
                        ll_live.setVisibility(View.GONE);
                        tv_no_live.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<LiveStreamResponse> call, Throwable t) {
                System.out.println("errrrrrrrrrrr ==> " + t.getMessage());
                // getString and getContext depend on the fragment being attached, and the callback
                // can arrive after it has been detached: then nothing is shown.
                if (!isAdded()) return;
                Toast.makeText(getContext(), getString(R.string.SomethingError), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
