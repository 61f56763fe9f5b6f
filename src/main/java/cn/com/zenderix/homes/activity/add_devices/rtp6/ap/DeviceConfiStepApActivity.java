/*
 * Runs the first access-point pairing screen. It resets the shared failure counter and picks a
 * hint string and an animated illustration from MyApplication.device_index. On yes it passes the
 * QR code, network name and Wi-Fi password extras it received on to Rtp6DeviceConfiStep04Activity.
 * The no button and the toolbar navigation both just close the screen.
 */
package cn.com.zenderix.homes.activity.add_devices.rtp6.ap;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.zenderix.homes.MyApplication;
import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class DeviceConfiStepApActivity extends BaseToolBarActivity {
    /**
     * Both views are filled by DeviceConfiStepApActivity_ViewBinding and are read in onCreate
     * right after super.onCreate, so they must be bound before the device_index check runs.
     */
    @BindView(R.id.device_binding_iv)
    ImageView bindingIv;
    @BindView(R.id.step_hint)
    TextView step_hint;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the application-wide MyApplication.failedCount each time this step is created, so
        // a count left from an earlier attempt does not carry into a new pairing run.
        MyApplication.failedCount  = 0;
        // Index 0 and index 3 each get their own hint and animation; every other value, for
        // example 1 or 2, falls to the last branch.
        if (MyApplication.device_index==0) {
            // The placeholder stays in the image view until the animated resource is ready.
            // RESOURCE caching keeps the decoded result on disk, so coming back to this screen
            // need not decode it again.
            RequestOptions requestOption = new RequestOptions().placeholder(R.drawable.rtp6_binding_03).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            step_hint.setText(R.string.rtp6_step_3_1);
            Glide
                    .with(this)
                    .load(R.drawable.rtp6_binding_03gif)
                    .apply(requestOption)
                    .into(bindingIv);
        }else if (MyApplication.device_index ==3){
            RequestOptions requestOption = new RequestOptions().placeholder(R.drawable.hot_water_01).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            step_hint.setText(R.string.rf_step_02);
            Glide
                    .with(this)
                    .load(R.drawable.hot_water_gif)
                    .apply(requestOption)
                    .into(bindingIv);
        }else {
            step_hint.setText(R.string.rtp5_step_42);
            RequestOptions requestOption = new RequestOptions().placeholder(R.drawable.rtp5_binding_04).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide
                    .with(this)
                    .load(R.drawable.rtp5_binding_04gif)
                    .apply(requestOption)
                    .into(bindingIv);
        }

    }







    @Override
    protected void setTitleText() {
        zjTitle.setText("Add Device");
    }

    @Override
    protected void clickNavigation(View view) {
        finish();
    }






    @OnClick({R.id.btn_no, R.id.btn_yes})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_no:
                finish();
                break;
            case R.id.btn_yes:
                // A missing extra comes back from getStringExtra as null and is passed on as null;
                // this screen checks none of the three values.
                Bundle bundle = new Bundle();
                bundle.putString("QR_Code",getIntent().getStringExtra("QR_Code"));
                bundle.putString("SSId",getIntent().getStringExtra("SSId"));
                bundle.putString("wifi_pwd",getIntent().getStringExtra("wifi_pwd"));
                openActivity(Rtp6DeviceConfiStep04Activity.class,bundle);
                break;
        }
    }





    @Override
    protected int getLayoutResource() {
        return R.layout.activity_device_config_rtp6_step_3;
    }





}
