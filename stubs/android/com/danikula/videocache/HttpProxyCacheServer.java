// Stand-in for AndroidVideoCache's HttpProxyCacheServer (not served by any registry here): the app only creates it
// (EdukoolApplication.getProxy), so it holds the application context and caches nothing.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {
    private final Context context;

    public HttpProxyCacheServer(Context context) {
        // The library's constructor starts a local proxy server; this one starts none.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
