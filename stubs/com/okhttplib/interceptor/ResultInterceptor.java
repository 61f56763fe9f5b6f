// Stand-in for the okhttplib library (not served): only the members this app calls.
package com.okhttplib.interceptor;

import com.okhttplib.HttpInfo;

/**
 * Runs on every finished request (success or not), before the caller sees the result.
 */
public interface ResultInterceptor {
    HttpInfo intercept(HttpInfo info) throws Exception;
}
