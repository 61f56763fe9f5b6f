/*
 * Shows the welcome layout for about one second, then finishes and opens LoginActivity. onCreate
 * and onRestart each queue a delayed message with what value 1, and onStop removes it. Leaving the
 * screen within that second cancels the jump, and coming back restarts the full one-second wait.
 */
package cn.com.zenderix.homes.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.activity.user.LoginActivity;
import cn.com.zenderix.homes.base.BaseActivity;

public class WelcomeActivity extends BaseActivity {
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            finish();
            openActivity(LoginActivity.class);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    protected void onStop() {
        handler.removeMessages(1);
        super.onStop();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }
}
