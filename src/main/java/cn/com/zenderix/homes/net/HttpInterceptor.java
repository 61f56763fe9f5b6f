/*
 * Holds two shared static interceptors for the HTTP library. One passes every response through
 * unchanged; the other rewrites the return detail of failed requests into readable English
 * messages.
 */
package cn.com.zenderix.homes.net;

import com.okhttplib.HttpInfo;
import com.okhttplib.interceptor.ExceptionInterceptor;
import com.okhttplib.interceptor.ResultInterceptor;

public class HttpInterceptor {
    /**
     * 返回信息拦截器(可对返回的信息预处理)
     */
    public static ResultInterceptor ResultInterceptor = new ResultInterceptor() {
        @Override
        public HttpInfo intercept(HttpInfo info) throws Exception { // 全局返回处理
            // Returned as is, so responses reach callbacks unaltered.
            return info;
        }
    };

    /**
     * 异常信息拦截器
     */
    public static ExceptionInterceptor ExceptionInterceptor = new ExceptionInterceptor() {
        @Override
        public HttpInfo intercept(HttpInfo info) throws Exception { // 全局异常信息拦截
            // Only the listed return codes get a new message; any other code keeps its existing
            // detail. Codes 3, 5 and 6 append the network code in brackets, so code 6 with network
            // code 0 becomes Check the network connection is normal[0].
            switch (info.getRetCode()) {
                case 3: // http协议异常
                    info.setRetDetail("Check the protocol type correctly" + "[" + info.getNetCode() + "]");
                    break;
                case 5: // 地址异常
                    info.setRetDetail("Please check whether the address is correct" + "[" + info.getNetCode() + "]");
                    break;
                case 6: // 无网络连接
                    info.setRetDetail("Check the network connection is normal" + "[" + info.getNetCode() + "]");
                    break;
                case 9: // 链接异常
                    info.setRetDetail("Connection interrupt");
                    break;
                case 7: // 连接超时
                    info.setRetDetail("Connection timeout");
                    break;
                case 8: // 读取写入超时
                    info.setRetDetail("read / write timeout");
                    break;
                case 2: // 网络中断
                    info.setRetDetail("Network interruption");
                    break;
            }
            return info;
        }
    };
}
