// Stand-in for the okhttplib library (not served): only the members this app calls.
package com.okhttplib;

import com.okhttplib.callback.ProgressCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request (url, params, files to upload or download) and, once done, its result: retCode
 * (one of the constants below), netCode (HTTP status, 0 without an answer) and retDetail (the
 * answer body on success, else a description of the failure).
 */
public class HttpInfo {
    public static final int SUCCESSFUL = 1;
    /** The connection broke while the answer was being read. */
    public static final int NETWORK_INTERRUPTED = 2;
    /** Protocol or TLS failure. */
    public static final int PROTOCOL_ERROR = 3;
    /** The server answered with a non-2xx status. */
    public static final int SERVER_ERROR = 4;
    /** Malformed URL or unknown host. */
    public static final int CHECK_URL = 5;
    /** The device has no connected network. */
    public static final int NO_NETWORK = 6;
    public static final int CONNECT_TIMEOUT = 7;
    public static final int READ_WRITE_TIMEOUT = 8;
    /** The connection could not be made or failed before an answer. */
    public static final int CONNECTION_FAILED = 9;

    String url;
    String responseEncoding;
    final Map<String, String> params = new LinkedHashMap<>();
    final List<FileTask> uploadFiles = new ArrayList<>();
    final List<FileTask> downloadFiles = new ArrayList<>();
    private int retCode;
    private int netCode;
    private String retDetail;

    /** Upload: (form field, file path); download: (url, file name to save as). */
    static class FileTask {
        final String first;
        final String second;
        final ProgressCallback callback;

        FileTask(String first, String second, ProgressCallback callback) {
            this.first = first;
            this.second = second;
            this.callback = callback;
        }
    }

    public static Builder Builder() {
        return new Builder();
    }

    public static class Builder {
        private final HttpInfo info = new HttpInfo();

        public Builder setUrl(String url) {
            info.url = url;
            return this;
        }

        public Builder addParams(Map<String, String> params) {
            if (params != null) {
                info.params.putAll(params);
            }
            return this;
        }

        public Builder setResponseEncoding(String encoding) {
            info.responseEncoding = encoding;
            return this;
        }

        public Builder addUploadFile(String key, String filePath, ProgressCallback callback) {
            info.uploadFiles.add(new FileTask(key, filePath, callback));
            return this;
        }

        /** A saveFileName without an extension gets the one of the URL's last path segment. */
        public Builder addDownloadFile(String url, String saveFileName, ProgressCallback callback) {
            info.downloadFiles.add(new FileTask(url, saveFileName, callback));
            return this;
        }

        public HttpInfo build() {
            return info;
        }
    }

    void setResult(int retCode, int netCode, String retDetail) {
        this.retCode = retCode;
        this.netCode = netCode;
        this.retDetail = retDetail;
    }

    public boolean isSuccessful() {
        return retCode == SUCCESSFUL;
    }

    public int getRetCode() {
        return retCode;
    }

    public int getNetCode() {
        return netCode;
    }

    public String getRetDetail() {
        return retDetail;
    }

    public void setRetDetail(String retDetail) {
        this.retDetail = retDetail;
    }
}
