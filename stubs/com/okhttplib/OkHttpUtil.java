// Stand-in for the okhttplib OkHttp wrapper (not served): only the members this app calls, handing
// on to okhttp3. Async requests run on a background executor; their callbacks come back on the
// main thread.
//
// Setting: when the Java system property "homes.cloud" holds a base URL (e.g.
// "http://127.0.0.1:8123"), every http/https request URL gets that base's scheme, host and port,
// keeping its own path and query (the base's own path, if any, is ignored). It is read on each
// request in newRequest, which builds every okhttp3 Request. Unset, URLs go out unchanged.
package com.okhttplib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.okhttplib.HttpInfo.FileTask;
import com.okhttplib.callback.CallbackOk;
import com.okhttplib.callback.ProgressCallback;
import com.okhttplib.interceptor.ExceptionInterceptor;
import com.okhttplib.interceptor.ResultInterceptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class OkHttpUtil {
    /** setCacheType value: always ask the network (answers are still stored in the cache). */
    public static final int FORCE_NETWORK = 1;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "okhttplib");
        t.setDaemon(true); // idle workers must not keep the process alive
        return t;
    });
    private static Context appContext;
    private static OkHttpUtil defaults;

    private final Builder config;
    private final OkHttpClient client;
    private final Object tag;

    private OkHttpUtil(Builder config, OkHttpClient client, Object tag) {
        this.config = config;
        this.client = client;
        this.tag = tag;
    }

    /**
     * Starts the app-wide configuration; its build() makes it the one getDefault uses.
     */
    public static Builder init(Context context) {
        appContext = context.getApplicationContext();
        Builder b = new Builder();
        b.asDefault = true;
        return b;
    }

    /**
     * A one-off configuration starting from the app-wide one.
     */
    public static Builder Builder() {
        return defaults != null ? defaults.config.copy() : new Builder();
    }

    /**
     * The app-wide configuration; tag (the caller) is set on each request and named in the logs.
     */
    public static OkHttpUtil getDefault(Object tag) {
        if (defaults == null) {
            Builder b = new Builder();
            b.asDefault = true;
            b.build();
        }
        return new OkHttpUtil(defaults.config, defaults.client, tag);
    }

    public static class Builder implements Cloneable {
        private boolean asDefault;
        private int connectTimeout = 30;
        private int writeTimeout = 30;
        private int readTimeout = 30;
        private long maxCacheSize = 10 * 1024 * 1024;
        private int cacheType = FORCE_NETWORK;
        private String httpLogTAG = "HttpLog";
        private boolean isGzip = true;
        private boolean showHttpLog;
        private boolean showLifecycleLog;
        private boolean retryOnConnectionFailure = true;
        private File cachedDir;
        private String downloadFileDir;
        private String responseEncoding = "UTF-8";
        private List<ResultInterceptor> resultInterceptors = new ArrayList<>();
        private List<ExceptionInterceptor> exceptionInterceptors = new ArrayList<>();
        private CookieJar cookieJar;

        Builder copy() {
            try {
                Builder b = (Builder) clone();
                b.asDefault = false;
                b.resultInterceptors = new ArrayList<>(resultInterceptors);
                b.exceptionInterceptors = new ArrayList<>(exceptionInterceptors);
                return b;
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }

        /** Seconds. */
        public Builder setConnectTimeout(int seconds) {
            connectTimeout = seconds;
            return this;
        }

        /** Seconds. */
        public Builder setWriteTimeout(int seconds) {
            writeTimeout = seconds;
            return this;
        }

        /** Seconds. */
        public Builder setReadTimeout(int seconds) {
            readTimeout = seconds;
            return this;
        }

        /** Bytes of the HTTP cache in the setCachedDir folder. */
        public Builder setMaxCacheSize(long bytes) {
            maxCacheSize = bytes;
            return this;
        }

        /** FORCE_NETWORK, or any other value for OkHttp's normal HTTP caching rules. */
        public Builder setCacheType(int cacheType) {
            this.cacheType = cacheType;
            return this;
        }

        public Builder setHttpLogTAG(String tag) {
            httpLogTAG = tag;
            return this;
        }

        /** false asks servers for uncompressed answers ("Accept-Encoding: identity"). */
        public Builder setIsGzip(boolean isGzip) {
            this.isGzip = isGzip;
            return this;
        }

        /** Logs each request and its result under the httpLogTAG. */
        public Builder setShowHttpLog(boolean show) {
            showHttpLog = show;
            return this;
        }

        /** Logs when a caller's request starts and ends. */
        public Builder setShowLifecycleLog(boolean show) {
            showLifecycleLog = show;
            return this;
        }

        public Builder setRetryOnConnectionFailure(boolean retry) {
            retryOnConnectionFailure = retry;
            return this;
        }

        public Builder setCachedDir(File dir) {
            cachedDir = dir;
            return this;
        }

        /** Folder the downloads are saved in. */
        public Builder setDownloadFileDir(String dir) {
            downloadFileDir = dir;
            return this;
        }

        /** Charset of answer bodies unless the HttpInfo names its own. */
        public Builder setResponseEncoding(String encoding) {
            responseEncoding = encoding;
            return this;
        }

        public Builder addResultInterceptor(ResultInterceptor interceptor) {
            resultInterceptors.add(interceptor);
            return this;
        }

        public Builder addExceptionInterceptor(ExceptionInterceptor interceptor) {
            exceptionInterceptors.add(interceptor);
            return this;
        }

        public Builder setCookieJar(CookieJar cookieJar) {
            this.cookieJar = cookieJar;
            return this;
        }

        public OkHttpUtil build() {
            // Starting from the app-wide client shares its connections and cache.
            OkHttpClient.Builder b = defaults != null ? defaults.client.newBuilder() : new OkHttpClient.Builder();
            b.connectTimeout(connectTimeout, TimeUnit.SECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                    .readTimeout(readTimeout, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(retryOnConnectionFailure);
            if (cookieJar != null) {
                b.cookieJar(cookieJar);
            }
            if (cachedDir != null && (defaults == null || !cachedDir.equals(defaults.config.cachedDir))) {
                b.cache(new Cache(cachedDir, maxCacheSize));
            }
            OkHttpUtil util = new OkHttpUtil(this, b.build(), null);
            if (asDefault) {
                defaults = util;
            }
            return util;
        }
    }

    /** Form POST of the params; callback on the main thread. */
    public void doPostAsync(final HttpInfo info, final CallbackOk callback) {
        EXECUTOR.execute(() -> {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : info.params.entrySet()) {
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            deliver(fetch(info, info.url, false, form.build()), callback);
        });
    }

    /** GET with the params as query; callback on the main thread. */
    public void doGetAsync(final HttpInfo info, final CallbackOk callback) {
        EXECUTOR.execute(() -> deliver(fetch(info, info.url, true, null), callback));
    }

    /** GET with the params as query, on the calling thread; the result is in info. */
    public HttpInfo doGetSync(HttpInfo info) {
        return fetch(info, info.url, true, null);
    }

    /** Multipart POST of the params and the upload files, each file reporting its progress. */
    public void doUploadFileAsync(final HttpInfo info) {
        EXECUTOR.execute(() -> {
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : info.params.entrySet()) {
                body.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            for (FileTask t : info.uploadFiles) {
                File file = new File(t.second);
                String type = URLConnection.guessContentTypeFromName(file.getName());
                RequestBody part = RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), file);
                body.addFormDataPart(t.first, file.getName(), counting(part, t.callback));
            }
            HttpInfo result = fetch(info, info.url, false, body.build());
            for (FileTask t : info.uploadFiles) {
                respond(t.callback, t.second, result);
            }
        });
    }

    /** Saves each download file in the download folder, each reporting its progress. */
    public void doDownloadFileAsync(final HttpInfo info) {
        EXECUTOR.execute(() -> {
            for (FileTask t : info.downloadFiles) {
                String path = download(info, t);
                respond(t.callback, path, intercept(info));
            }
        });
    }

    /**
     * The one place every okhttp3 Request is built: applies the homes.cloud setting, the query
     * params of a GET, the caller's tag, the gzip and cache settings.
     */
    private Request newRequest(String url, Map<String, String> query, RequestBody body) {
        HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
        String base = System.getProperty("homes.cloud");
        if (base != null) {
            HttpUrl b = HttpUrl.get(base);
            u.scheme(b.scheme()).host(b.host()).port(b.port());
        }
        if (query != null) {
            for (Map.Entry<String, String> e : query.entrySet()) {
                u.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        Request.Builder r = new Request.Builder().url(u.build()).tag(tag);
        if (body != null) {
            r.post(body);
        }
        if (!config.isGzip) {
            r.header("Accept-Encoding", "identity");
        }
        if (config.cacheType == FORCE_NETWORK) {
            r.cacheControl(CacheControl.FORCE_NETWORK);
        }
        return r.build();
    }

    /** Runs one request on the calling thread, fills info with the answer text, runs the interceptors. */
    private HttpInfo fetch(HttpInfo info, String url, boolean get, RequestBody body) {
        lifecycle("start", url);
        boolean answered = false;
        if (!networkAvailable()) {
            info.setResult(HttpInfo.NO_NETWORK, 0, "No network connection");
        } else {
            try (Response r = client.newCall(newRequest(url, get ? info.params : null, body)).execute()) {
                answered = true;
                ResponseBody rb = r.body();
                String text = rb == null ? null : new String(rb.bytes(), charset(info));
                info.setResult(r.isSuccessful() ? HttpInfo.SUCCESSFUL : HttpInfo.SERVER_ERROR, r.code(),
                        r.isSuccessful() ? text : "Server error: HTTP " + r.code());
            } catch (Exception e) {
                fail(info, e, answered);
            }
        }
        if (config.showHttpLog) {
            Log.d(config.httpLogTAG, (get ? "GET " : "POST ") + url + " " + info.params
                    + " -> " + info.getRetCode() + " [" + info.getNetCode() + "] " + info.getRetDetail());
        }
        lifecycle("end", url);
        return intercept(info);
    }

    /** Streams one download into the download folder; returns the saved path, or null on failure. */
    private String download(HttpInfo info, FileTask t) {
        lifecycle("start", t.first);
        String name = t.second;
        if (!name.contains(".")) {
            String seg = t.first.replaceAll("[?#].*$", "");
            seg = seg.substring(seg.lastIndexOf('/') + 1);
            if (seg.lastIndexOf('.') >= 0) {
                name += seg.substring(seg.lastIndexOf('.'));
            }
        }
        File file = new File(config.downloadFileDir, name);
        String path = null;
        boolean answered = false;
        if (!networkAvailable()) {
            info.setResult(HttpInfo.NO_NETWORK, 0, "No network connection");
        } else {
            try (Response r = client.newCall(newRequest(t.first, null, null)).execute()) {
                answered = true;
                if (!r.isSuccessful()) {
                    info.setResult(HttpInfo.SERVER_ERROR, r.code(), "Server error: HTTP " + r.code());
                } else {
                    long total = r.body().contentLength();
                    long done = 0;
                    int last = -1;
                    byte[] buf = new byte[8192];
                    try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            done += n;
                            last = progress(t.callback, done, total, last);
                        }
                    }
                    if (done != total) {
                        progress(t.callback, done, done, last);
                    }
                    path = file.getAbsolutePath();
                    info.setResult(HttpInfo.SUCCESSFUL, r.code(), path);
                }
            } catch (Exception e) {
                fail(info, e, answered);
            }
        }
        if (config.showHttpLog) {
            Log.d(config.httpLogTAG, "DOWNLOAD " + t.first + " -> " + info.getRetCode() + " [" + info.getNetCode() + "] " + info.getRetDetail());
        }
        lifecycle("end", t.first);
        return path;
    }

    /** Maps a failure to its retCode; answered: the failure came while reading the answer. */
    private static void fail(HttpInfo info, Exception e, boolean answered) {
        int code;
        if (e instanceof SocketTimeoutException) {
            code = !answered && String.valueOf(e.getMessage()).contains("connect")
                    ? HttpInfo.CONNECT_TIMEOUT : HttpInfo.READ_WRITE_TIMEOUT;
        } else if (e instanceof UnknownHostException || e instanceof IllegalArgumentException) {
            code = HttpInfo.CHECK_URL;
        } else if (e instanceof SSLException || e instanceof ProtocolException) {
            code = HttpInfo.PROTOCOL_ERROR;
        } else if (answered && !(e instanceof ConnectException)) {
            code = HttpInfo.NETWORK_INTERRUPTED;
        } else {
            code = HttpInfo.CONNECTION_FAILED;
        }
        info.setResult(code, info.getNetCode(), String.valueOf(e));
    }

    /** Exception interceptors on failures, then result interceptors on every result. */
    private HttpInfo intercept(HttpInfo info) {
        try {
            if (!info.isSuccessful()) {
                for (ExceptionInterceptor i : config.exceptionInterceptors) {
                    info = i.intercept(info);
                }
            }
            for (ResultInterceptor i : config.resultInterceptors) {
                info = i.intercept(info);
            }
        } catch (Exception e) {
            Log.w(config.httpLogTAG, "interceptor failed", e);
        }
        return info;
    }

    private void deliver(final HttpInfo info, final CallbackOk callback) {
        main(() -> {
            try {
                callback.onResponse(info);
            } catch (IOException e) {
                Log.w(config.httpLogTAG, "callback failed", e);
            }
        });
    }

    private static void respond(final ProgressCallback cb, final String path, final HttpInfo info) {
        cb.onResponseSync(path, info);
        main(() -> cb.onResponseMain(path, info));
    }

    /** Posts onProgressMain when the percent has changed since last; returns the percent. */
    private static int progress(final ProgressCallback cb, final long done, final long total, int last) {
        final int percent = total > 0 ? (int) (done * 100 / total) : 0;
        if (percent != last || done == total) {
            main(() -> cb.onProgressMain(percent, done, total, done == total));
        }
        return percent;
    }

    /** Wraps an upload part so that its bytes written are reported to cb. */
    private static RequestBody counting(final RequestBody body, final ProgressCallback cb) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                BufferedSink counted = Okio.buffer(new ForwardingSink(sink) {
                    long done;
                    int last = -1;

                    @Override
                    public void write(Buffer source, long count) throws IOException {
                        super.write(source, count);
                        done += count;
                        last = progress(cb, done, total, last);
                    }
                });
                body.writeTo(counted);
                counted.flush();
            }
        };
    }

    private Charset charset(HttpInfo info) {
        return Charset.forName(info.responseEncoding != null ? info.responseEncoding : config.responseEncoding);
    }

    private void lifecycle(String what, String url) {
        if (config.showLifecycleLog) {
            Log.d(config.httpLogTAG, what + " " + url + " for " + (tag == null ? "-" : tag.getClass().getSimpleName()));
        }
    }

    private static boolean networkAvailable() {
        if (appContext == null) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    private static void main(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
