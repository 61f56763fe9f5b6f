/*
 * Builds a plain Android Dialog whose views are all made in code in the constructor, so the title,
 * message and buttons are fixed there. Afterwards only the extra views, the dismiss and
 * exit-animation flags and the bottom margin change. Window gravity, width and offset are set in
 * placeWindow, which show calls after showing the dialog and setMarginBottom calls only while it
 * is showing.
 */
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

/**
 * Stand-in for the AlertView library (com.bigkoo.alertview, not served): only the members this app
 * calls. A Dialog built in code (no layout resources) with an optional title, message, extra view
 * and real Button views. Button positions: cancel is CANCELPOSITION (-1); the other buttons
 * and then the destructive buttons are 0..n-1 in order. A click calls onItemClick(this, position) and
 * then dismisses, unless setClickIsDismiss(false).
 */
public class AlertView {
    public enum Style {
        ActionSheet, Alert
    }

    public static final int CANCELPOSITION = -1;

    /** Free slot a caller may use to remember what the dialog is about. */
    public String deviceId;

    private final Context context;
    private final Style style;
    private final OnItemClickListener onItemClickListener;
    private final Dialog dialog;
    private final LinearLayout extContainer;
    private boolean clickIsDismiss = true;
    private boolean hasOutAnim = true;
    private int marginBottom;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this(title, msg, cancel, destructive, others, context, style, onItemClickListener, 20, 20, 20, 18, 0);
    }

    /** others: button labels keyed by their position ("0", "1", ...). */
    public AlertView(String title, String msg, String cancel, String[] destructive, Map<String, String> others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this(title, msg, cancel, destructive, byPosition(others), context, style, onItemClickListener);
    }

    private static String[] byPosition(Map<String, String> others) {
        String[] labels = new String[others.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = others.get(String.valueOf(i));
        }
        return labels;
    }

    /**
     * paddingH, paddingTop, paddingBottom: padding of the title/message area in dp;
     * buttonTextSize: button text size in sp.
     */
    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener,
                     int paddingH, int paddingTop, int paddingBottom, int buttonTextSize) {
        this(title, msg, cancel, destructive, others, context, style, onItemClickListener,
                paddingH, paddingTop, paddingBottom, buttonTextSize, 0);
    }

    /** As above; buttonColorRes (when not 0) colours the text of the destructive and other buttons. */
    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener,
                     int paddingH, int paddingTop, int paddingBottom, int buttonTextSize, int buttonColorRes) {
        this.context = context;
        this.style = style;
        this.onItemClickListener = onItemClickListener;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setPadding(dp(paddingH), dp(paddingTop), dp(paddingH), dp(paddingBottom));
        if (title != null) {
            TextView titleView = text(title, 18);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            header.addView(titleView);
        }
        if (msg != null) {
            header.addView(text(msg, 15));
        }
        extContainer = new LinearLayout(context);
        extContainer.setOrientation(LinearLayout.VERTICAL);
        header.addView(extContainer);
        root.addView(header);

        int destructiveCount = destructive == null ? 0 : destructive.length;
        int othersCount = others == null ? 0 : others.length;
        int total = destructiveCount + othersCount + (cancel == null ? 0 : 1);
        LinearLayout buttons = new LinearLayout(context);
        boolean row = style == Style.Alert && total <= 2;
        buttons.setOrientation(row ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        // In an alert the cancel button leads; in an action sheet it closes the list.
        if (cancel != null && style == Style.Alert) {
            buttons.addView(button(cancel, CANCELPOSITION, buttonTextSize, 0, row));
        }
        for (int i = 0; i < othersCount; i++) {
            int color = buttonColorRes != 0 ? ContextCompat.getColor(context, buttonColorRes) : 0;
            buttons.addView(button(others[i], i, buttonTextSize, color, row));
        }
        for (int i = 0; i < destructiveCount; i++) {
            int color = buttonColorRes != 0 ? ContextCompat.getColor(context, buttonColorRes) : Color.RED;
            buttons.addView(button(destructive[i], othersCount + i, buttonTextSize, color, row));
        }
        if (cancel != null && style == Style.ActionSheet) {
            buttons.addView(button(cancel, CANCELPOSITION, buttonTextSize, 0, row));
        }
        root.addView(buttons);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(style == Style.ActionSheet);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    private TextView text(String s, int sp) {
        TextView view = new TextView(context);
        view.setText(s);
        view.setTextColor(Color.BLACK);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private Button button(String label, final int position, int sp, int color, boolean row) {
        Button button = new Button(context);
        button.setText(label);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        if (color != 0) {
            button.setTextColor(color);
        }
        button.setLayoutParams(row
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(AlertView.this, position);
                }
                if (clickIsDismiss) {
                    dismiss();
                }
            }
        });
        return button;
    }

    public AlertView addExtView(View extView) {
        extContainer.addView(extView);
        return this;
    }

    public void setClickIsDismiss(boolean clickIsDismiss) {
        this.clickIsDismiss = clickIsDismiss;
    }

    /** false: the dialog closes without its exit animation. */
    public void setHasOutAnim(boolean hasOutAnim) {
        this.hasOutAnim = hasOutAnim;
    }

    /** Lifts the dialog by marginBottom pixels (e.g. above the soft keyboard). */
    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
        if (dialog.isShowing()) {
            placeWindow();
        }
    }

    private void placeWindow() {
        Window window = dialog.getWindow();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (style == Style.ActionSheet) {
            lp.gravity = Gravity.BOTTOM;
            lp.width = metrics.widthPixels;
            lp.y = marginBottom;
        } else {
            lp.gravity = Gravity.CENTER;
            lp.width = (int) (metrics.widthPixels * 0.85f);
            lp.y = -marginBottom;
        }
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    public void show() {
        if (dialog.isShowing()) {
            return;
        }
        dialog.getWindow().setWindowAnimations(style == Style.ActionSheet
                ? android.R.style.Animation_InputMethod : android.R.style.Animation_Dialog);
        dialog.show();
        placeWindow();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        if (!hasOutAnim) {
            dialog.getWindow().setWindowAnimations(0);
        }
        dialog.dismiss();
    }

    /** Closes at once, without the exit animation. */
    public void dismissImmediately() {
        dialog.getWindow().setWindowAnimations(0);
        dialog.dismiss();
    }
}
