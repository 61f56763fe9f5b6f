// Stand-in for the okhttplib library (not served): only the members this app calls.
package com.okhttplib.interceptor;

import com.okhttplib.HttpInfo;

/**
 * Runs on every failed request (isSuccessful() false), before the result interceptors.
 */
public interface ExceptionInterceptor {
    HttpInfo intercept(HttpInfo info) throws Exception;
}
