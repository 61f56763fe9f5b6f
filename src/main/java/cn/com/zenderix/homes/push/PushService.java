/*
 * An Android service that keeps the push connection up for the logged-in user. onCreate posts a
 * foreground notification on Android O and later. It then starts a worker thread that builds the
 * connector, installs a listener and retries Connect with the user's login string every 8 seconds
 * until one succeeds or the service stops. The listener hands received text to
 * DispatchPushMessage; when a session closes, it runs its own retry loop under the same isRuning
 * flag. Later starts resend the login once the first login has succeeded, and onDestroy clears the
 * flag and tears the connection down.
 */
package cn.com.zenderix.homes.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import cn.com.zenderix.homes.MyApplication;
import cn.com.zenderix.homes.utils.LogUtil;

import org.apache.mina.core.session.IoSession;

public class PushService extends Service implements Runnable {
    PushManager pushManager = PushManager.getInstance();
    /**
     * Written by the worker thread and read in onStart; it becomes true only after Connect returns
     * true.
     */
    boolean loginSuccess = false;
    /**
     * volatile because it is set on the main thread in onCreate and onDestroy and polled by the
     * worker and reconnect threads.
     */
    volatile boolean isRuning = false;
    private String notificationId = "cn.com.zenderix.homes";
    private String notificationName = "Push Service";

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // On a repeat start after a successful login, the login is resent through sendMessage,
        // which writes only when a session is live.
        boolean flag = loginSuccess;
        if (flag) {
            String login = MyApplication.getPushLogin(MyApplication.getUserBean().getId());
            pushManager.sendMessage(login);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // On O and later the service is launched via startForegroundService, so startForeground
        // must be called here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel chan = new NotificationChannel(notificationId, notificationName, NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Without a NotificationManager the method returns before isRuning is set and the
            // worker starts, so no connection is made.
            if (manager == null) {
                return;
            }
            manager.createNotificationChannel(chan);
            // setChannelId replaces the builder's channel argument, so the notification uses the
            // channel just created.
            Notification notification = new NotificationCompat.Builder(this, notificationName)
                    .setChannelId(notificationId)
                    .setSmallIcon(getApplicationInfo().icon)
                    .setAutoCancel(true)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setOngoing(true)
                    .setPriority(NotificationCompat.PRIORITY_MAX).build();
            startForeground(118, notification);
            LogUtil.i("applog", "Notification startForeground");
        }
        isRuning = true;
        // Connecting blocks, so it runs on its own thread rather than on the main thread.
        Thread docStartTask = new Thread(this);
        docStartTask.setPriority(Thread.NORM_PRIORITY + 2);
        docStartTask.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate and the login loop again.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Cleared before disConnect, so onReconnect, triggered when the session closes, sees false
        // and returns instead of reconnecting.
        isRuning = false;
        try {
            pushManager.disConnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void run() {
        // The login string is computed once here, while the reconnect loop rebuilds it on each
        // attempt.
        String login = MyApplication.getPushLogin(MyApplication.getUserBean().getId());
        // openPush must precede Connect so that the connector exists, and it comes before
        // setPushEventListener so the listener also reaches the handler.
        pushManager.openPush();
        PushEventListener tempListener = new PushEventListener() {
            @Override
            public void onPushConnected() {
                System.out.println("service push open" + android.os.Process.myPid() + "-" + android.os.Process.myTid());
                LogUtil.i("pushlog", "连接成功");
            }

            @Override
            public void onPushDisConnected() {
            }

            @Override
            public void onPushExceptionCaught(IoSession ioSession, Throwable throwable) {
                LogUtil.i("pushlog", "异常" + throwable.getMessage());
            }

            @Override
            public void onPushMessageSent(IoSession ioSession, Object o) {
                LogUtil.i("pushlog", "发送数据" + o.toString());
            }

            @Override
            public void onPushMessageReceived(IoSession ioSession, Object o) {
                LogUtil.i("pushlog", "收到数据" + o);
                // Each received message is converted with toString and passed to
                // DispatchPushMessage, with this service as context.
                DispatchPushMessage.dispatchMessage(PushService.this, o.toString());

            }

            @Override
            public void onReconnect() {
                LogUtil.i("pushlog", "onReconnect");
                if (!isRuning) {
                    return;
                }
                // Keep retrying every 8 seconds until login succeeds or the service stops
                boolean isReconnect = true;
                while (isReconnect) {
                    LogUtil.i("pushlog", "重新连接");
                    try {
                        String login = MyApplication.getPushLogin(MyApplication.getUserBean().getId());
                        // A true result from Connect ends the loop; false keeps it retrying.
                        isReconnect = !pushManager.Connect(login);
                        if (!isRuning) {
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        Thread.sleep(8000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        };
        pushManager.setPushEventListener(tempListener);
        loginSuccess = false;
        // Either a successful Connect or onDestroy clearing isRuning ends the loop; even after
        // success, the thread sleeps 8 seconds before it exits.
        while (!loginSuccess && isRuning) {
            try {
                loginSuccess = pushManager.Connect(login);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Thread.sleep(8000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
