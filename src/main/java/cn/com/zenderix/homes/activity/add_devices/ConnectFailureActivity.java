/*
 * Failure screen of the device-connection flow: it counts attempts and offers retry, exit or help.
 * onCreate increments the static MyApplication.failedCount, which ConnectSuccessActivity resets to
 * zero, and shows ll_text4 only once the count exceeds 3. Button clicks go to onClick, which
 * either retries through onBackPressed, returns to the screen chosen by
 * MyApplication.into_search_page, or opens a support page in a browser.
 */
package cn.com.zenderix.homes.activity.add_devices;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.zenderix.homes.MyApplication;
import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.activity.HeatDevicesListActivity;
import cn.com.zenderix.homes.activity.HomeActivity;
import cn.com.zenderix.homes.activity.app_setting.SettingActivity;

public class ConnectFailureActivity extends AppCompatActivity {
    TextView connectFailureTv;
    TextView failurePromptPwd;
    TextView failure_help;
    TextView failurePromptRange;
    Button failureNo;
    LinearLayout ll_text1;
    LinearLayout ll_text2;
    LinearLayout ll_text4;
    Button failureYes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_failure);
        // ConnectFailureActivity_ViewBinding assigns the fields here, so ll_text4 is usable on the
        // next lines.
        ButterKnife.bind(this);
        MyApplication.failedCount++;

        // Attempts 1 to 3 keep ll_text4 hidden; the fourth failure without a success in between
        // shows it.
        if (MyApplication.failedCount > 3) {
            ll_text4.setVisibility(View.VISIBLE);

        } else {
            ll_text4.setVisibility(View.GONE);
        }

    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.failure_yes:
                onBackPressed();
                break;
            case R.id.failure_no:
                Intent intent1 = new Intent();
                // 0 returns to HomeActivity, 1 to HeatDevicesListActivity and any other value to
                // SettingActivity; CLEAR_TOP removes activities above an existing instance of that
                // screen.
                if (MyApplication.into_search_page == 0) {
                    intent1.setClass(this, HomeActivity.class);
                } else if (MyApplication.into_search_page == 1) {
                    intent1.setClass(this, HeatDevicesListActivity.class);
                } else {
                    intent1.setClass(this, SettingActivity.class);
                }

                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                finish();
                break;
            case R.id.failure_help:
                // Guarded because there may be no app able to handle the VIEW intent.
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse("http://www.support.example"));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // CLEAR_TOP together with SINGLE_TOP brings an existing WlanConnectInputActivity to the
        // front and delivers the intent to it instead of recreating it.
        intent.setClass(this, WlanConnectInputActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
