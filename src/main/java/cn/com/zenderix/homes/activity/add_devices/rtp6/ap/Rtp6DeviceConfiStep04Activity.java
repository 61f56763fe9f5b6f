/*
 * Shows the next access-point step, with its hint and illustration chosen from
 * MyApplication.device_index. On yes it relays the same QR code, network name and Wi-Fi password
 * extras to Rtp6DeviceConfiStep05Activity. No and the toolbar navigation close the screen.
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

public class Rtp6DeviceConfiStep04Activity extends BaseToolBarActivity {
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
       // Index 1 or 2 gets a still image set directly, and index 3 gets an animation through
       // Glide. Any other value, such as 0, leaves the hint and image as the layout defines them.
       if (MyApplication.device_index==1||MyApplication.device_index==2){
            step_hint.setText(R.string.rtp5_step_5);
            bindingIv.setImageResource(R.drawable.rtp5_binding_05);
        }else if(MyApplication.device_index ==3){
           step_hint.setText("rf");
           // The placeholder covers the image view while the animation loads. RESOURCE disk
           // caching lets a later visit reuse the decoded animation.
           RequestOptions requestOption = new RequestOptions().placeholder(R.drawable.hot_water_01).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
           step_hint.setText(R.string.rf_step_03);
           Glide
                   .with(this)
                   .load(R.drawable.hot_water_ap_gif)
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
                // The extras are relayed unchanged; this step reads none of them itself, and a
                // missing one travels on as null.
                Bundle bundle = new Bundle();
                bundle.putString("QR_Code",getIntent().getStringExtra("QR_Code"));
                bundle.putString("SSId",getIntent().getStringExtra("SSId"));
                bundle.putString("wifi_pwd",getIntent().getStringExtra("wifi_pwd"));
                openActivity(Rtp6DeviceConfiStep05Activity.class,bundle);
                break;
        }
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_device_config_rtp6_step_4;
    }





}
