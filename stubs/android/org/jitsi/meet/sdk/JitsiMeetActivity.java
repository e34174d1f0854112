// Stand-in for the Jitsi Meet SDK's JitsiMeetActivity (not served by any registry here): an Activity that joins no
// conference and shows, in a TextView built in code, the server (first line) and room (second line) it was asked for.
package org.jitsi.meet.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import java.net.URL;

public class JitsiMeetActivity extends Activity {
    static final String EXTRA_SERVER_URL = "org.jitsi.meet.sdk.SERVER_URL";
    static final String EXTRA_ROOM = "org.jitsi.meet.sdk.ROOM";

    /** Starts the activity; a server or room missing from the options is taken from JitsiMeet's defaults. */
    public static void launch(Context context, JitsiMeetConferenceOptions options) {
        JitsiMeetConferenceOptions defaults = JitsiMeet.getDefaultConferenceOptions();
        URL server = options.getServerURL() != null || defaults == null ? options.getServerURL() : defaults.getServerURL();
        String room = options.getRoom() != null || defaults == null ? options.getRoom() : defaults.getRoom();
        Intent intent = new Intent(context, JitsiMeetActivity.class);
        intent.putExtra(EXTRA_SERVER_URL, server == null ? null : server.toString());
        intent.putExtra(EXTRA_ROOM, room);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView conference = new TextView(this);
        conference.setGravity(Gravity.CENTER);
        conference.setText(getIntent().getStringExtra(EXTRA_SERVER_URL) + "\n" + getIntent().getStringExtra(EXTRA_ROOM));
        setContentView(conference);
    }
}
