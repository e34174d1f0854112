// Stand-in for the YouTube Android Player API's YouTubeThumbnailView (not served by any registry here): a plain,
// empty View.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The library's YouTubeThumbnailView is an ImageView; this stub is a plain View.
 */
public class YouTubeThumbnailView extends View {
    public YouTubeThumbnailView(Context context) {
        super(context);
    }

    public YouTubeThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
