/*
 * Shows a local HTML document in a WebView, with a title chosen from the intent's "file_html" path
 * and "register" flag.
 */
package cn.com.zenderix.homes.activity.app_setting;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity;

public class AppPrivacy extends BaseToolBarActivity {
    @BindView(R.id.webView)
    WebView webView ;
    String file="";
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_app_privacy;
    }

    @Override
    protected void setTitleText() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initData() {
        String file_html=getIntent().getStringExtra("file_html");
        // Without a "file_html" extra, the privacy document is shown.
        if(file_html==null){
            file_html="file:///android_asset/Controls_App_Privacy.html" ;
        }

        int register=getIntent().getIntExtra("register",-1);
        // Only the exact privacy asset path gets "Privacy Document". Any other path is titled
        // "Terms and Conditions" when register is 1, and "User Login Terms" when register is
        // missing (-1) or has any other value.
        if(file_html.equals("file:///android_asset/Controls_App_Privacy.html")){
            zjTitle.setText("Privacy Document");
        }else{
            if(register==1){
                zjTitle.setText("Terms and Conditions");
            }else{
                zjTitle.setText("User Login Terms");
            }

        }
        webView.loadUrl(file_html);
        // With a WebViewClient set, links tapped inside the page load in this WebView rather than
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected void clickNavigation(View view) {
        finish();
    }

}
