/*
 * Builds a title-less dialog around one inflated layout. The Builder gathers settings through
 * chained setters. build then creates the dialog, sets the inflated view as its content and lets
 * the listener bind that view's children. After that it applies outside-touch cancelling, an
 * optional window background and, when isDialog is false, full-width placement at the bottom.
 * Every build call creates a new dialog and inflates the layout again.
 */
package cn.com.zenderix.homes.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.bigkoo.pickerview.listener.CustomListener;

/**
 * A dialog showing one custom layout. The Builder inflates the layout and hands the view to the
 * CustomListener, which wires up its children. As a dialog (isDialog true) it is centred;
 * otherwise it spans the screen width at the bottom.
 */
public class CommonDialog extends Dialog {

    /**
     * Private, so instances come only from Builder.build.
     */
    private CommonDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private int layoutRes;
        private CustomListener customListener;
        /**
         * Both default to true; with isDialog true the window keeps its own gravity and size.
         */
        private boolean isDialog = true;
        private boolean outSideCancelable = true;
        private Drawable backgroundDrawable;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Must be called before build, because build inflates layoutRes whether or not it was set.
         */
        public Builder setLayoutRes(int layoutRes, CustomListener customListener) {
            this.layoutRes = layoutRes;
            this.customListener = customListener;
            return this;
        }

        public Builder isDialog(boolean isDialog) {
            this.isDialog = isDialog;
            return this;
        }

        public Builder setOutSideCancelable(boolean outSideCancelable) {
            this.outSideCancelable = outSideCancelable;
            return this;
        }

        public Builder setBackgroundDrawable(Drawable backgroundDrawable) {
            this.backgroundDrawable = backgroundDrawable;
            return this;
        }

        public CommonDialog build() {
            CommonDialog dialog = new CommonDialog(context);
            // The title feature has to be requested before setContentView, which is why this step
            // comes first.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Inflated with no parent, so layout attributes on the XML root are not applied.
            View view = LayoutInflater.from(context).inflate(layoutRes, null);
            dialog.setContentView(view);
            if (customListener != null) {
                // Runs after setContentView, so the listener works on the view already set as the
                // dialog's content.
                customListener.customLayout(view);
            }
            dialog.setCanceledOnTouchOutside(outSideCancelable);
            Window window = dialog.getWindow();
            // If getWindow gives null, the background and placement settings are silently skipped.
            if (window != null) {
                if (backgroundDrawable != null) {
                    window.setBackgroundDrawable(backgroundDrawable);
                }
                if (!isDialog) {
                    window.setGravity(Gravity.BOTTOM);
                    // Width fills the screen and height follows the content, giving a bottom
                    // panel.
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
            return dialog;
        }
    }
}
