/*
 * Keeps a reference to the host activity from onAttach until onDetach, reports resume and pause to
 * a host that implements OnFragmentTransactionListener, and hides the soft keyboard when the
 * fragment is hidden. It also offers toast, preferences, navigation and pressed-state background
 * helpers. hideKeyInput, showToast and getSharedPreferences go through the cached context, so they
 * need an attached fragment, while openActivity uses getContext. A subclass can set resultCodeFlag
 * to skip the resume notification while pause is still reported.
 */
package cn.com.zenderix.homes.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.utils.DensityUtil;

public class BaseFragment extends Fragment {

    private static final String TAG = BaseFragment.class.getSimpleName();

    /**
     * Set in onAttach and reset to null in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    protected Activity context;
    /**
     * Cleared in onDestroyView so the fragment does not keep a destroyed view hierarchy alive
     * between view creations.
     */
    protected View layout;

    /**
     * When true, onResume does not call onFragmentResume; onPause ignores this flag and always
     * reports when the host is a listener.
     */
    protected boolean resultCodeFlag = false;

    public boolean onCallBack() {
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Read after super.onAttach, by which point the fragment's host activity is set.
        context = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // instanceof is false for null, so nothing is reported after detach or when the host does
        // not implement the listener.
        if (context instanceof BaseToolBarActivity.OnFragmentTransactionListener) {
            if (!resultCodeFlag) {
                ((BaseToolBarActivity.OnFragmentTransactionListener) context).onFragmentResume(this);
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (context instanceof BaseToolBarActivity.OnFragmentTransactionListener) {
            ((BaseToolBarActivity.OnFragmentTransactionListener) context).onFragmentPause(this);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        layout = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            // Runs before super so focus held by this fragment's views still yields a window
            // token.
            hideKeyInput();
        }
        super.onHiddenChanged(hidden);
    }

    public void hideKeyInput() {
        // Throwable is caught so a null context (detached fragment) or a missing input service
        // cannot crash a hide request.
        try {
            View view = context.getCurrentFocus();
            if (null != view) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // HIDE_NOT_ALWAYS leaves the keyboard up if the user explicitly forced it open.
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Throwable e) {
            // 忽略隐藏软键盘时的异常
        }
    }

    protected void showToast(String text) {
        // Long duration, unlike the activity's short toasts.
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    protected void showToast(int resouseId) {
        Toast.makeText(context, resouseId, Toast.LENGTH_LONG).show();
    }

    /**
     * boost -- 普通状态
     *
     * @param overlayLayout 背景布局
     * @param boostBtn      boost按钮
     * @param color         边框及默认背景颜色
     */
    public void setBoostBackgroundColor(RelativeLayout overlayLayout, TextView boostBtn, int color) {
        // Pressed state gets a rounded shape filled with fillColor and stroked with color; every
        // other state shows a flat color.
        StateListDrawable sld = new StateListDrawable();
        int stroke = DensityUtil.dip2px(getContext(),3); // 3dip 边框宽度
        int roundRadius = DensityUtil.dip2px(getContext(),14); // 14dip 圆角半径
        int fillColor = Color.parseColor("#00FF00");//内部填充颜色
        GradientDrawable gd = new GradientDrawable();//创建drawable
        // Radii are (x, y) pairs for top-left, top-right, bottom-right and bottom-left; the two
        // zeros leave the top-right corner square.
        gd.setCornerRadii(new float[]{roundRadius, roundRadius, 0, 0, roundRadius, roundRadius, roundRadius, roundRadius});
        gd.setColor(fillColor);
        gd.setStroke(stroke, color);
        // StateListDrawable uses the first matching state set, and the empty set matches
        // everything, so the pressed state must be added first.
        sld.addState(new int[]{android.R.attr.state_pressed}, gd);//设置图片按下
        sld.addState(new int[]{}, new ColorDrawable(color));//设置默认图片
        overlayLayout.setBackgroundDrawable(sld);

        // The button gets its own drawables instead of reusing gd, because one Drawable instance
        // should not back two views.
        StateListDrawable sldText = new StateListDrawable();
        GradientDrawable textGd = new GradientDrawable();//创建drawable
        textGd.setCornerRadii(new float[]{roundRadius, roundRadius, 0, 0, roundRadius, roundRadius, roundRadius, roundRadius});
        textGd.setColor(fillColor);
        textGd.setStroke(stroke, color);
        sldText.addState(new int[]{android.R.attr.state_pressed}, textGd);//设置图片按下
        sldText.addState(new int[]{}, getResources().getDrawable(R.drawable.button_bg));//设置默认图片
        boostBtn.setBackgroundDrawable(sldText);
        boostBtn.setTextColor(color);
    }

    public void setBackground(RelativeLayout overlayLayout, TextView boostBtn, int color) {
        // Same construction as setBoostBackgroundColor, but the stroke, default fill and text
        // color all come from the ios_dark_orange color resource.
        int color2 = getResources().getColor(R.color.ios_dark_orange);
        StateListDrawable sld = new StateListDrawable();
        int stroke = DensityUtil.dip2px(getContext(),3); // 3dip 边框宽度
        int roundRadius = DensityUtil.dip2px(getContext(),14); // 14dip 圆角半径
        int fillColor = Color.parseColor("#00FF00");//内部填充颜色
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setCornerRadii(new float[]{roundRadius, roundRadius, 0, 0, roundRadius, roundRadius, roundRadius, roundRadius});
        gd.setColor(fillColor);
        gd.setStroke(stroke, color2);
        sld.addState(new int[]{android.R.attr.state_pressed}, gd);//设置图片按下
        sld.addState(new int[]{}, new ColorDrawable(color2));//设置默认图片
        overlayLayout.setBackgroundDrawable(sld);

        StateListDrawable sldText = new StateListDrawable();
        GradientDrawable textGd = new GradientDrawable();//创建drawable
        textGd.setCornerRadii(new float[]{roundRadius, roundRadius, 0, 0, roundRadius, roundRadius, roundRadius, roundRadius});
        textGd.setColor(fillColor);
        textGd.setStroke(stroke, color2);
        sldText.addState(new int[]{android.R.attr.state_pressed}, textGd);//设置图片按下
        sldText.addState(new int[]{}, getResources().getDrawable(R.drawable.button_bg));//设置默认图片
        boostBtn.setBackgroundDrawable(sldText);
        boostBtn.setTextColor(color2);
    }

    public void setBoostBackGound() {}


    @Override
    public void onLowMemory() {
        // Requests a collection before the default low-memory handling; the runtime may ignore it.
        System.gc();
        super.onLowMemory();
    }

    protected SharedPreferences getSharedPreferences(String fileName, int mode) {
        return context.getSharedPreferences(fileName, mode);
    }

    protected void openActivity(Class<?> clazz) {
        openActivity(clazz, null);
    }

    protected void openActivity(Class<?> clazz, Bundle bundle) {
        // Explicit intent to clazz; extras are attached only when a bundle is supplied.
        Intent iV = new Intent(getContext(), clazz);
        if (bundle != null) {
            iV.putExtras(bundle);
        }
        startActivity(iV);
    }

    protected void openActivity(String action) {
        openActivity(action, null);
    }

    protected void openActivity(String action, Bundle bundle) {
        // Implicit intent resolved by action; startActivity throws ActivityNotFoundException when
        // nothing handles it.
        Intent iV = new Intent(action);
        if (bundle != null) {
            iV.putExtras(bundle);
        }
        startActivity(iV);
    }
}
