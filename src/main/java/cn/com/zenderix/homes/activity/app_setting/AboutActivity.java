/*
 * Shows this app's name and version and checks the server for a newer build of it. onCreate sends
 * the check at once, with this activity as the listener, and the reply lands in onSuccessful,
 * onNotData or onError, each of which closes the loading indicator. onSuccessful compares the
 * server's appVersion with the installed version code and clears isNew when the server's is
 * higher. The update row then re-runs the check while isNew is true, or opens the Play Store page
 * once a newer build is known. The two document rows open AppPrivacy with an asset HTML path.
 */
package cn.com.zenderix.homes.activity.app_setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity;
import cn.com.zenderix.homes.bean.AppInfoBean;
import cn.com.zenderix.homes.listener.NetworkReturnDataListener;
import cn.com.zenderix.homes.net.NetworkHelp;
import cn.com.zenderix.homes.utils.ConstantsAPI;
import cn.com.zenderix.homes.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class AboutActivity extends BaseToolBarActivity implements NetworkReturnDataListener {
    @BindView(R.id.login_rl)
    RelativeLayout loginRl;

    @BindView(R.id.about_app_name)
    TextView aboutAppName;

    @BindView(R.id.about_app_version)
    TextView aboutAppVersion;
    @BindView(R.id.about_download_tv)
    TextView about_download_tv;

    /**
     * True until a reply reports a higher appVersion. While true, the update row repeats the
     * check; once false, it opens the store instead.
     */
    private boolean isNew=true ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the check on every creation; showAVLoading inside it is closed by whichever
        // listener callback receives the reply.
        checkUpdate();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_about;
    }

    @Override
    protected void initData() {
        aboutAppName.setText(Utils.getAppName(this));
        aboutAppVersion.setText("Version:"+Utils.getVersionName(this));
    }

    @Override
    protected void setTitleText() {
        zjTitle.setText("About the App");
    }

    @Override
    protected void clickNavigation(View view) {
        finish();
    }

    /**
     * 启动到应用商店app详情界面
     */
    public void launchAppDetail(String appPkg, String marketPkg) {
        // When the market app is not installed, only a toast appears and no intent is built.
        if(!checkInstall(marketPkg)){
            showToast("Cannot find the Google App Store");
            return;
        }
        try {
            // An empty package name returns with no message to the user.
            if (TextUtils.isEmpty(appPkg))
                return;

            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg))
                intent.setPackage(marketPkg);

            // The store page opens in its own task rather than on top of this activity's task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessful(Object data, int type, boolean isshowDialog,Object tag) {
        dismissAVLoading();
        // The cast relies on checkUpdate naming AppInfoBean.class as the reply type; a null reply
        // does nothing beyond closing the loader.
        AppInfoBean appInfoBean= (AppInfoBean) data;
        if(appInfoBean!=null){
            if (appInfoBean.isStatus()){
                int versionCode=Utils.getVersionCode(this) ;
                // For example, a server appVersion of 12 against an installed 11 switches the
                // label and clears isNew. An equal or lower value changes nothing and shows no
                // toast.
                if(appInfoBean.getAppVersion()>versionCode){
                    about_download_tv.setText(R.string.click_new_version);
                    isNew=false;
                    showToast(R.string.click_new_version);
                }
            }else{
                // A reply with status false puts the row back into check mode and shows
                // update_stauts as both toast and label.
                isNew=true ;
                showToast(R.string.update_stauts);
                about_download_tv.setText(R.string.update_stauts);
            }
        }
    }

    @Override
    public void onNotData(int type, boolean isshowDialog,Object tag) {
        dismissAVLoading();
        showToast(R.string.update_stauts);
    }

    @Override
    public void onError(int errorCode, String errorMessage, int type, boolean isshowDialog,Object tag) {
        dismissAVLoading();
        // The toast text comes from retDetail(errorCode); errorMessage is not shown.
        showToast(retDetail(errorCode));
    }

    @OnClick({R.id.about_update_rl,R.id.terms_conditions,R.id.privacy_document})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.about_update_rl:
                if(isNew) {
                    checkUpdate();
                }else{
                    // "com.android.vending" is the Google Play Store package, which checkInstall
                    // must find before the store is opened.
                    launchAppDetail(getPackageName(),"com.android.vending");
                }
                break;
            case R.id.terms_conditions:
                Bundle bundle2 = new Bundle() ;
                // register=1 makes AppPrivacy title this page "Terms and Conditions". The privacy
                // bundle omits the flag, and AppPrivacy titles that page by its path instead.
                bundle2.putInt("register",1);
                bundle2.putString("file_html","file:///android_asset/ESI_Controls_App_Terms.html");
                openActivity(AppPrivacy.class,bundle2);
                break;
            case R.id.privacy_document:
                Bundle bundle = new Bundle() ;
                bundle.putString("file_html","file:///android_asset/Controls_App_Privacy.html");
                openActivity(AppPrivacy.class,bundle);
                break;

        }
    }

    /**
     * Asks checkUpdate for the newest build of this app (type 1; the firmware screens ask with 11,
     * 61 and 3). onSuccessful compares its appVersion with this build's version code.
     */
    public void checkUpdate(){
        showAVLoading();
        Map<String, String> params = new HashMap<>();
        params.put("project_name", "esi_centro");
        params.put("type", "1");
        params.put("user_id", user_id);
        params.put("token", token);
        // Request type 0 with the dialog flag set. The callbacks here do not inspect the type,
        // because this screen sends only this one request.
        new NetworkHelp().requestNet(ConstantsAPI.CHECKUPDATE, params, this, AppInfoBean.class, 0, true, "");
    }
}
