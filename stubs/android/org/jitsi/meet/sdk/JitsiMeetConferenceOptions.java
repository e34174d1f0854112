// Stand-in for the Jitsi Meet SDK's JitsiMeetConferenceOptions (not served by any registry here): the server URL,
// room and welcome-page flag of a conference, made by its Builder.
package org.jitsi.meet.sdk;

import java.net.URL;

public class JitsiMeetConferenceOptions {
    private final URL serverURL;
    private final String room;
    private final Boolean welcomePageEnabled;

    private JitsiMeetConferenceOptions(Builder builder) {
        serverURL = builder.serverURL;
        room = builder.room;
        welcomePageEnabled = builder.welcomePageEnabled;
    }

    /** Null when the builder was given none. */
    public URL getServerURL() {
        return serverURL;
    }

    /** Null when the builder was given none. */
    public String getRoom() {
        return room;
    }

    /** Null when the builder was given none. */
    public Boolean getWelcomePageEnabled() {
        return welcomePageEnabled;
    }

    public static class Builder {
        private URL serverURL;
        private String room;
        private Boolean welcomePageEnabled;

        public Builder() {
        }

        public Builder setServerURL(URL serverURL) {
            this.serverURL = serverURL;
            return this;
        }

        public Builder setRoom(String room) {
            this.room = room;
            return this;
        }

        public Builder setWelcomePageEnabled(boolean enabled) {
            this.welcomePageEnabled = enabled;
            return this;
        }

        public JitsiMeetConferenceOptions build() {
            return new JitsiMeetConferenceOptions(this);
        }
    }
}
