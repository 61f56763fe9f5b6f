package cn.com.zenderix.homes.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base for screens without the app toolbar: sets the subclass's layout, then calls initView and
 * initData.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResource());
        initView();
        initData();
    }

    protected abstract int getLayoutResource();

    protected abstract void initView();

    protected abstract void initData();

    protected void openActivity(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }
}
