/*
 * Receives a request's outcome (parsed data, an error or no data), each echoing the caller's
 * request code, flag and argument.
 */
package cn.com.zenderix.homes.listener;

public interface NetworkReturnDataListener {
    public void onSuccessful(Object bean, int reqCode, boolean aviFlag, Object messageArg);

    public void onError(int code, String errorDetail, int reqCode, boolean aviFlag, Object messageArg);

    public void onNotData(int reqCode, boolean aviFlag, Object messageArg);

}
