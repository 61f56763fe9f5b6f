// Stand-in for the okhttplib library (not served): only the members this app calls.
package com.okhttplib.callback;

import com.okhttplib.HttpInfo;

/**
 * Progress and answer of one file upload or download. filePath is the uploaded file, or the saved
 * file of a download (null when the download failed).
 */
public abstract class ProgressCallback {

    /**
     * Main thread: percent (0..100) of the bytes moved so far out of contentLength (-1 if unknown).
     */
    public abstract void onProgressMain(int percent, long bytesWritten, long contentLength, boolean done);

    /**
     * Main thread, once the transfer has finished or failed.
     */
    public abstract void onResponseMain(String filePath, HttpInfo info);

    /**
     * Background thread, just before onResponseMain is posted. Does nothing unless overridden.
     */
    public void onResponseSync(String filePath, HttpInfo info) {
    }
}
