/*
 * Sends asynchronous POST or GET requests through the HTTP library and turns each reply into one
 * callback on a NetworkReturnDataListener. A successful reply is parsed with a shared Gson into
 * the given class. A null or unparsable result becomes onNotData, and a failed request becomes
 * onError. The request code, flag and message object are passed back unchanged so one listener can
 * tell its requests apart.
 */
package cn.com.zenderix.homes.net;

import cn.com.zenderix.homes.listener.NetworkReturnDataListener;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.CallbackOk;

import java.io.IOException;
import java.util.Map;

public class NetworkHelp {
    /**
     * Single Gson reused by every callback of this instance.
     */
    Gson gson;

    public NetworkHelp() {
        gson = new Gson();
    }

    public void requestNet(String url, Map<String, String> params, final NetworkReturnDataListener networkReturnDataListener, final Class t, final int linkNum, final boolean isaAV, final Object message) {
        final HttpInfo info = HttpInfo.Builder().setUrl(url).addParams(params).build();
        OkHttpUtil.getDefault(this).doPostAsync(info, new CallbackOk() {
            @Override
            public void onResponse(HttpInfo info) throws IOException {
                String result = info.getRetDetail();
                Object object = result;
                if (info.isSuccessful()) {
                    // When t is null, the raw response string is delivered as the bean without
                    // parsing.
                    if (t != null) {
                        try {
                            object = gson.fromJson(result, t);
                        } catch (Exception e) {
                            // A parse failure is reported through onNotData rather than onError,
                            // because the request itself succeeded.
                            object = null;
                            e.printStackTrace();
                        }
                    }
                    if (object != null) {
                        networkReturnDataListener.onSuccessful(object, linkNum, isaAV, message);
                    } else {
                        networkReturnDataListener.onNotData(linkNum, isaAV, message);
                    }
                } else {
                    networkReturnDataListener.onError(info.getRetCode(), info.getRetDetail(), linkNum, isaAV, message);
                }
            }
        });

    }

    /**
     * Same flow as requestNet but sent with GET, and the result is always parsed with t, with no
     * raw-string passthrough.
     */
    public void requestNetGet(String url, Map<String, String> params, final NetworkReturnDataListener networkReturnDataListener, final Class t, final int linkNum, final boolean isaAV, final Object message) {
        final HttpInfo info = HttpInfo.Builder().setUrl(url).addParams(params).build();
        OkHttpUtil.getDefault(this).doGetAsync(info, new CallbackOk() {
            @Override
            public void onResponse(HttpInfo info) throws IOException {
                String result = info.getRetDetail();
                if (info.isSuccessful()) {
                    Object object;
                    try {
                        object = gson.fromJson(result, t);
                    } catch (Exception e) {
                        object = null;
                        e.printStackTrace();
                    }
                    if (object != null) {
                        networkReturnDataListener.onSuccessful(object, linkNum, isaAV, message);
                    } else {
                        networkReturnDataListener.onNotData(linkNum, isaAV, message);
                    }
                } else {
                    networkReturnDataListener.onError(info.getRetCode(), info.getRetDetail(), linkNum, isaAV, message);
                }
            }
        });

    }

}
