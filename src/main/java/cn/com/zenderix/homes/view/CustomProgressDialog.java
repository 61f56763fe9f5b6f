/*
 * Modal loading dialog showing the loading layout in the given theme; outside touches never
 * dismiss it, and the one-argument form is cancelable.
 */
package cn.com.zenderix.homes.view;

import android.app.Dialog;
import android.content.Context;

import cn.com.zenderix.homes.R;

@SuppressWarnings("all")
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context) {
		this(context, true, R.style.CustomProgressDialog);
	}

	public CustomProgressDialog(Context context, boolean cancelable, int theme) {
		super(context, theme);
		setContentView(R.layout.activity_loading);
		setCanceledOnTouchOutside(false);
		setCancelable(cancelable);
	}

}
