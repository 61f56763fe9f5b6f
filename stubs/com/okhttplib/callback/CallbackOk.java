// Stand-in for the okhttplib library (not served): only the members this app calls.
package com.okhttplib.callback;

import com.okhttplib.HttpInfo;

import java.io.IOException;

/**
 * Answer of an async request, called on the main thread once the request has finished (or failed).
 */
public interface CallbackOk {
    void onResponse(HttpInfo info) throws IOException;
}
